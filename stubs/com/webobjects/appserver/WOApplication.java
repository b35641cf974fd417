// Stand-in for the WebObjects application class: main only creates the application instance,
// whose constructor does the work. No server, sessions or request handling.
package com.webobjects.appserver;

import java.lang.reflect.InvocationTargetException;

public class WOApplication {
    /**
     * argv is ignored here, whereas WebObjects reads launch options from it.
     */
    public static void main(String[] argv, Class applicationClass) {
        try {
            applicationClass.getDeclaredConstructor().newInstance();
        } catch (InvocationTargetException e) {
            throw WOComponent.unchecked(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Can't create " + applicationClass, e);
        }
    }
}
