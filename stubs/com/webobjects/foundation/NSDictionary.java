// Stand-in for the WebObjects Foundation class of the same name: only the members this project calls.
package com.webobjects.foundation;

import java.util.HashMap;
import java.util.Map;

public class NSDictionary {
    protected final Map _entries = new HashMap();

    public NSDictionary() {
    }

    public NSDictionary(Map entries) {
        _entries.putAll(entries);
    }

    public Object objectForKey(Object key) {
        return _entries.get(key);
    }
}
