// Stand-in for the WebObjects request class: it only holds what it is given.
package com.webobjects.appserver;

import com.webobjects.foundation.NSData;
import com.webobjects.foundation.NSDictionary;

public class WORequest {
    final String _method;
    final String _uri;
    final String _httpVersion;
    final NSDictionary _headers;
    final NSData _content;
    final NSDictionary _userInfo;

    public WORequest(String method, String uri, String httpVersion, NSDictionary headers, NSData content, NSDictionary userInfo) {
        _method = method;
        _uri = uri;
        _httpVersion = httpVersion;
        _headers = headers;
        _content = content;
        _userInfo = userInfo;
    }
}
