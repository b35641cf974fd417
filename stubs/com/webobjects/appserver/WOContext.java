// Stand-in for the WebObjects context class: it only holds its request.
package com.webobjects.appserver;

public class WOContext {
    final WORequest _request;

    public WOContext(WORequest request) {
        _request = request;
    }
}
