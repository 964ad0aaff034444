package com.mibevo.jmx;

/**
 * Becomes the whole MBean's description, and its HTML is passed unchanged to the client. Getter
 * help is found because the wrapper looks up "get" plus the attribute name.
 */
@AnnotationWrapperMBean.Help("<font color=green size='+2'>User-friendly description of the entire mbean.<br/>You can click on the hyperlinks for the attribute names and the method descriptions to get more help on them.</font>")
public interface SampleAnnotatedMBeanInterface {
    /**
     * <p>Returns the field.</p>
     */
    @AnnotationWrapperMBean.Help("User-friendly description of the mbean field.")
    String getField();
    /**
     * <p>Sample method implementation.</p>
     *
     * @param inStr <p>Some string parameter</p>
     * @param inInt <p>Some int parameter</p>
     * @return <p>Some return value.</p>
     */
    @AnnotationWrapperMBean.Help("User-friendly description of the mbean method sampleMethod.")
    String sampleMethod(@AnnotationWrapperMBean.Help("<font color=red>Required string parameter</font>") String inStr, @AnnotationWrapperMBean.Help("Optional integer parameter.") Integer inInt);
}
