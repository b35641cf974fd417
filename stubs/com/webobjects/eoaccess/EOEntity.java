// Stand-in for the WebObjects EOAccess class of the same name: an entity read from its .plist file;
// only the members this project calls.
package com.webobjects.eoaccess;

import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;

import java.util.HashMap;
import java.util.Map;

/**
 * Wraps an entity's parsed .plist map, keying one EOAttribute per attribute entry by its name;
 * relationships() gives the raw plist entries here, unlike WebObjects, which returns
 * EORelationship objects.
 */
public class EOEntity {
    private final EOModel _model;
    private final Map _plist;
    private final Map _attributes = new HashMap();

    EOEntity(EOModel model, Map plist) {
        _model = model;
        _plist = plist;
        Object[] attributes = list("attributes");
        for (int i = 0; i < attributes.length; i++) {
            EOAttribute attribute = new EOAttribute(this, (Map)attributes[i]);
            _attributes.put(attribute.name(), attribute);
        }
    }

    private Object[] list(String key) {
        Object[] list = (Object[])_plist.get(key);
        return list == null ? new Object[0] : list;
    }

    public String name() {
        return (String)_plist.get("name");
    }

    public EOModel model() {
        return _model;
    }

    public String externalName() {
        return (String)_plist.get("externalName");
    }

    public EOAttribute attributeNamed(String name) {
        return (EOAttribute)_attributes.get(name);
    }

    public NSArray primaryKeyAttributes() {
        Object[] names = list("primaryKeyAttributes");
        NSMutableArray result = new NSMutableArray();
        for (int i = 0; i < names.length; i++) {
            result.addObject(attributeNamed((String)names[i]));
        }
        return result;
    }

    public NSArray classPropertyNames() {
        return new NSArray(list("classProperties"));
    }

    public NSArray relationships() {
        return new NSArray(list("relationships"));
    }
}
