/*
 * Wraps an MBean implementation as a StandardMBean and replaces the descriptions JMX shows with
 * text from @Help annotations on the management interface. When JMX builds the MBeanInfo, it calls
 * the getDescription and getParameterName hooks. Each hook looks up the matching interface element
 * reflectively, returns its Help value if one is present, and otherwise falls back to the default
 * text. Operations are matched by name and by parameter classes rebuilt from the signature's type
 * names, while attributes are matched by getter name. A failed lookup is logged and the fallback
 * is used, so it does not abort building the descriptions.
 */
package com.mibevo.jmx;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;
import javax.management.NotCompliantMBeanException;
import javax.management.StandardMBean;

public class AnnotationWrapperMBean extends StandardMBean {

    private static Logger LOGGER = Logger.getLogger(AnnotationWrapperMBean.class.getName());


    /**
     * Class.forName cannot load primitive type names such as "int", so signature types are first
     * resolved here. void is included as well.
     */
    private static Map<String, Class<?>> primitiveMap = new HashMap<String, Class<?>>();
    static {
        primitiveMap.put(short.class.getName(), short.class);
        primitiveMap.put(byte.class.getName(), byte.class);
        primitiveMap.put(char.class.getName(), char.class);
        primitiveMap.put(boolean.class.getName(), boolean.class);
        primitiveMap.put(int.class.getName(), int.class);
        primitiveMap.put(long.class.getName(), long.class);
        primitiveMap.put(float.class.getName(), float.class);
        primitiveMap.put(double.class.getName(), double.class);
        primitiveMap.put(void.class.getName(), void.class);
    }

    /**
     * Attaches a user-friendly description to elements of the wrapped MBean interface.
     */
    @Target(value={ElementType.CONSTRUCTOR, ElementType.METHOD,
                   ElementType.PARAMETER, ElementType.TYPE})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Help {

        /**
         * User-friendly description.
         */
        String value();
    }

    /**
     * Wraps the implementation of the given MBean interface.
     */
    public <T> AnnotationWrapperMBean(T implementation, Class<T> mBeanInterface)
            throws NotCompliantMBeanException {
        // StandardMBean checks that the implementation fits the interface and throws
        // NotCompliantMBeanException if it does not.
        super(implementation, mBeanInterface);
    }


    protected String getDescription(MBeanInfo mBeanInfo) {
        try {
            // The MBean-level description comes only from a Help on the interface type itself, not
            // from the implementation class.
            Help d = super.getMBeanInterface().getAnnotation(Help.class);
            if (d!=null) return d.value();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "", e);
        }
        return mBeanInfo.getDescription();
    }

    protected String getDescription(MBeanOperationInfo mBeanOperationInfo) {
        try {
            Method m = getMethod(mBeanOperationInfo);
            if (m!=null) {
                Help d = m.getAnnotation(Help.class);
                if (d!=null) return d.value();
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "", e);
        }
        return mBeanOperationInfo.getDescription();
    }

    protected String getDescription(MBeanAttributeInfo mBeanAttributeInfo) {
        try {
            // The getter is looked up as "get" plus the attribute name with no parameters, so
            // attribute Field maps to getField. A getter not found this way throws, the exception
            // is logged, and the attribute name itself becomes the description.
            Method m = super.getMBeanInterface().getMethod("get"+mBeanAttributeInfo.getName());
            if (m!=null) {
                Help a = m.getAnnotation(Help.class);
                if (a!=null) return a.value();
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "", e);
        }
        return mBeanAttributeInfo.getName();
    }

    protected String getParameterName(MBeanOperationInfo mBeanOperationInfo,
                                      MBeanParameterInfo mBeanParamInfo,
                                      final int paramIndex) {
        try {
            Method m = getMethod(mBeanOperationInfo);
            if (m!=null) {
                // paramIndex selects that parameter's own annotations. For sampleMethod, index 0
                // yields the Help text on inStr, which then replaces the parameter name shown by
                // JMX.
                Annotation[] annotations = m.getParameterAnnotations()[paramIndex];
                for (Annotation a : annotations) {
                    if (a instanceof Help) {
                        return ((Help)a).value();
                    }
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "", e);
        }
        return mBeanParamInfo.getName();
    }

    private Method getMethod(MBeanOperationInfo mBeanOperationInfo)
            throws RuntimeException, NoSuchMethodException, ClassNotFoundException {
        // Non-primitive type names are loaded through the interface's class loader, so types
        // visible to that interface resolve. initialize=false loads them without running static
        // initializers.
        ClassLoader mBeanClassLoader = super.getMBeanInterface().getClassLoader();
        MBeanParameterInfo[] mBeanParamInfos = mBeanOperationInfo.getSignature();
        Class<?>[] params = new Class<?>[mBeanParamInfos.length];
        for (int i=0; i<mBeanParamInfos.length; i++) {
            String type = mBeanParamInfos[i].getType();
            Class<?> p = primitiveMap.get(type);
            if (p!=null) {
                params[i] = p;
            } else {
                params[i] = (Class<?>)Class.forName(type, false, mBeanClassLoader);
            }
        }
        return super.getMBeanInterface()
                .getMethod(mBeanOperationInfo.getName(), params);
    }
}
