// Stand-in for the WebObjects response class: the text a component rendered.
package com.webobjects.appserver;

public class WOResponse {
    private final String _content;

    /**
     * Package-private, unlike WebObjects' public WOResponse constructors.
     */
    WOResponse(String content) {
        _content = content;
    }

    public String contentString() {
        return _content;
    }
}
