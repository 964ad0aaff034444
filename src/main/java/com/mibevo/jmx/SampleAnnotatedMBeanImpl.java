package com.mibevo.jmx;

/**
 * Example implementation. Its help text is read from SampleAnnotatedMBeanInterface, because the
 * wrapper looks at interface annotations only.
 */
public class SampleAnnotatedMBeanImpl implements SampleAnnotatedMBeanInterface {
    public String field = "sampleField";
    /**
     * <p>Returns the field.</p>
     *
     */
    public String getField() {
        return field;
    }
    /**
     * <p>Sample method implementation.</p>
     *
     * @param inStr <p>Some string parameter</p>
     * @param inInt <p>Some int parameter</p>
     * @return <p>Some return value.</p>
     */
    public String sampleMethod(String inStr, Integer inInt) {
        // Returns the same value regardless of the arguments.
        return "out";
    }
}
