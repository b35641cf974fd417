// Stand-in for the WebObjects Foundation class of the same name: only the members this project calls.
package com.webobjects.foundation;

public class NSMutableDictionary extends NSDictionary {
    /**
     * Accepts a null key or value, unlike WebObjects, which throws.
     */
    public void setObjectForKey(Object object, Object key) {
        _entries.put(key, object);
    }
}
