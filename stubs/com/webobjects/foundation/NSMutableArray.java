// Stand-in for the WebObjects Foundation class of the same name: only the members this project calls.
package com.webobjects.foundation;

public class NSMutableArray extends NSArray {
    public NSMutableArray() {
    }

    public NSMutableArray(Object object) {
        addObject(object);
    }

    /**
     * Accepts null, unlike WebObjects, which throws IllegalArgumentException.
     */
    public void addObject(Object object) {
        _objects.add(object);
    }
}
