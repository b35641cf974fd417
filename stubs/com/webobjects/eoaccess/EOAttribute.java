// Stand-in for the WebObjects EOAccess class of the same name: an attribute entry of an entity's
// .plist file; only the members this project calls.
package com.webobjects.eoaccess;

import java.util.HashMap;
import java.util.Map;

public class EOAttribute {
    /** Value classes of a model and the Java class names they stand for. */
    private static final Map _valueClasses = new HashMap();
    static {
        _valueClasses.put("NSNumber", "java.lang.Number");
        _valueClasses.put("NSString", "java.lang.String");
        _valueClasses.put("NSDecimalNumber", "java.math.BigDecimal");
        _valueClasses.put("NSCalendarDate", "com.webobjects.foundation.NSTimestamp");
        _valueClasses.put("NSTimestamp", "com.webobjects.foundation.NSTimestamp");
        _valueClasses.put("NSData", "com.webobjects.foundation.NSData");
    }

    private final EOEntity _entity;
    private final Map _plist;

    EOAttribute(EOEntity entity, Map plist) {
        _entity = entity;
        _plist = plist;
    }

    public String name() {
        return (String)_plist.get("name");
    }

    public EOEntity entity() {
        return _entity;
    }

    public String columnName() {
        return (String)_plist.get("columnName");
    }

    public boolean allowsNull() {
        return "Y".equals(_plist.get("allowsNull"));
    }

    public String className() {
        String valueClassName = (String)_plist.get("valueClassName");
        String className = (String)_valueClasses.get(valueClassName);
        return className == null ? valueClassName : className;
    }

    public String valueType() {
        return (String)_plist.get("valueType");
    }

    public String toString() {
        return _entity.name() + "." + _plist;
    }
}
