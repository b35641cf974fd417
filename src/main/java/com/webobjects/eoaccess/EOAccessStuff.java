package com.webobjects.eoaccess;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps an EOModel attribute to the Java class of its values.
 */
public class EOAccessStuff {

    /**
     * EOModel value types of a java.lang.Number attribute and the class each one stands for.
     */
    private static final Map _numberClasses = new HashMap();
    static {
        _numberClasses.put("s", Short.class);
        _numberClasses.put("i", Integer.class);
        _numberClasses.put("l", Long.class);
        _numberClasses.put("f", Float.class);
        _numberClasses.put("d", Double.class);
        _numberClasses.put("B", java.math.BigDecimal.class);
        _numberClasses.put("c", Boolean.class);
    }

    /**
     * A number is typed by its value type, a timestamp becomes java.sql.Timestamp and any other
     * class name is loaded as it is.
     */
    public static Class getJavaType(EOAttribute attribute) {
        String className = attribute.className();
        // A Number whose value type is not listed falls through to Class.forName and stays
        // java.lang.Number.
        if (className.equals("java.lang.Number") && _numberClasses.containsKey(attribute.valueType())) {
            return (Class)_numberClasses.get(attribute.valueType());
        }
        // This is checked before the class is loaded, so the mapping works even when NSTimestamp
        // is not on the class path.
        if (className.equals("com.webobjects.foundation.NSTimestamp")) {
            return java.sql.Timestamp.class;
        }
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // An unknown class becomes an Error, which callers that catch only Exception do not
            // catch.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
