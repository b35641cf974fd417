// Stand-in for the WebObjects Foundation class of the same name: only the members this project calls.
package com.webobjects.foundation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NSArray {
    protected final List _objects = new ArrayList();

    public NSArray() {
    }

    /**
     * Keeps null entries, unlike WebObjects, whose NSArray throws on null.
     */
    public NSArray(Object[] objects) {
        _objects.addAll(Arrays.asList(objects));
    }

    public int count() {
        return _objects.size();
    }

    public Object objectAtIndex(int index) {
        return _objects.get(index);
    }
}
