// Stand-in for the WebObjects Foundation class of the same name: the empty request content and the
// value class of binary attributes.
package com.webobjects.foundation;

/**
 * Holds no bytes, unlike WebObjects' NSData.
 */
public class NSData {
}
