// Stand-in for the WebObjects component class: generateResponse() renders the component's
// template <Name>.wo/<Name>.html with its declarations <Name>.wo/<Name>.wod, both read from the
// class path. Elements: WOString (value, escapeHTML), WORepetition (list, item) and WOConditional
// (condition, negate). A binding is a key path on the component or a constant. No forms, actions,
// sessions or other dynamic elements.
package com.webobjects.appserver;

import com.webobjects.foundation.NSArray;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WOComponent {
    private static final Pattern TAG = Pattern.compile("<webobject\\s+name\\s*=\\s*\"?(\\w+)\"?\\s*>|</webobject\\s*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern DECLARATION = Pattern.compile("(\\w+)\\s*:\\s*(\\w+)\\s*\\{([^}]*)\\}");
    private static final Pattern BINDING = Pattern.compile("(\\w+)\\s*=\\s*([^;]*);");

    final WOContext _context;

    public WOComponent(WOContext context) {
        _context = context;
    }

    /** A dynamic element of the template: its declaration and what it encloses. */
    private static class Element {
        String type;
        final Map bindings = new HashMap();
        final List children = new ArrayList();
    }

    public WOResponse generateResponse() {
        String name = getClass().getName();
        Map declarations = new HashMap();
        Matcher declaration = DECLARATION.matcher(resource(name + ".wo/" + name + ".wod"));
        while (declaration.find()) {
            Element element = new Element();
            element.type = declaration.group(2);
            Matcher binding = BINDING.matcher(declaration.group(3));
            while (binding.find()) {
                element.bindings.put(binding.group(1), binding.group(2).trim());
            }
            declarations.put(declaration.group(1), element);
        }
        String html = resource(name + ".wo/" + name + ".html");
        LinkedList open = new LinkedList();
        List nodes = new ArrayList();
        int end = 0;
        Matcher tag = TAG.matcher(html);
        while (tag.find()) {
            nodes.add(html.substring(end, tag.start()));
            end = tag.end();
            if (tag.group(1) != null) {
                Element declared = (Element)declarations.get(tag.group(1));
                if (declared == null) {
                    throw new IllegalStateException("No declaration for webobject " + tag.group(1) + " in " + name);
                }
                Element element = new Element();
                element.type = declared.type;
                element.bindings.putAll(declared.bindings);
                nodes.add(element);
                open.push(nodes);
                nodes = element.children;
            } else if (open.isEmpty()) {
                throw new IllegalStateException("Unbalanced </webobject> in " + name);
            } else {
                nodes = (List)open.pop();
            }
        }
        if (!open.isEmpty()) {
            throw new IllegalStateException("Unclosed webobject in " + name);
        }
        nodes.add(html.substring(end));
        StringBuffer out = new StringBuffer();
        render(nodes, out);
        return new WOResponse(out.toString());
    }

    private String resource(String path) {
        InputStream in = getClass().getClassLoader().getResourceAsStream(path);
        if (in == null) {
            throw new IllegalStateException("No template resource " + path);
        }
        try {
            try {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("Can't read template resource " + path, e);
        }
    }

    private void render(List nodes, StringBuffer out) {
        for (int i = 0; i < nodes.size(); i++) {
            if (nodes.get(i) instanceof String) {
                out.append(nodes.get(i));
                continue;
            }
            Element element = (Element)nodes.get(i);
            if (element.type.equals("WOString")) {
                Object value = binding(element, "value");
                String text = value == null ? "" : value.toString();
                if (!Boolean.FALSE.equals(binding(element, "escapeHTML"))) {
                    text = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
                }
                out.append(text);
            } else if (element.type.equals("WOConditional")) {
                if (isTrue(binding(element, "condition")) != isTrue(binding(element, "negate"))) {
                    render(element.children, out);
                }
            } else if (element.type.equals("WORepetition")) {
                NSArray list = (NSArray)binding(element, "list");
                for (int j = 0; list != null && j < list.count(); j++) {
                    takeValueForKey(this, (String)element.bindings.get("item"), list.objectAtIndex(j));
                    render(element.children, out);
                }
            } else {
                throw new IllegalStateException("Unknown element type " + element.type);
            }
        }
    }

    private static boolean isTrue(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean)value).booleanValue();
        }
        if (value instanceof Number) {
            return ((Number)value).doubleValue() != 0;
        }
        return value != null;
    }

    /** A constant ("text", true, false, a number) or the value of a key path on this component. */
    private Object binding(Element element, String name) {
        String expression = (String)element.bindings.get(name);
        if (expression == null) {
            return null;
        } else if (expression.startsWith("\"") && expression.endsWith("\"") && expression.length() > 1) {
            return expression.substring(1, expression.length() - 1);
        } else if (expression.equals("true") || expression.equals("false")) {
            return Boolean.valueOf(expression);
        } else if (expression.matches("-?[0-9]+")) {
            return Integer.valueOf(expression);
        }
        Object target = this;
        String[] keys = expression.split("\\.");
        for (int i = 0; i < keys.length && target != null; i++) {
            target = valueForKey(target, keys[i]);
        }
        return target;
    }

    /** Method k(), getK(), isK(), then field k or _k, public or not. */
    private static Object valueForKey(Object target, String key) {
        // WebObjects key-value coding also tries underscore-prefixed accessor methods such as
        // _getK and _k before falling back to fields; this stub does not.
        String capitalized = Character.toUpperCase(key.charAt(0)) + key.substring(1);
        String[] names = {key, "get" + capitalized, "is" + capitalized};
        try {
            for (int i = 0; i < names.length; i++) {
                Method method = method(target, names[i], 0);
                if (method != null) {
                    return method.invoke(target);
                }
            }
            return field(target, key).get(target);
        } catch (InvocationTargetException e) {
            throw unchecked(e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Can't read key " + key + " of " + target.getClass().getName(), e);
        }
    }

    /** Method setK(value), then field k or _k, public or not. */
    private static void takeValueForKey(Object target, String key, Object value) {
        // Only setK is tried before the fields; WebObjects key-value coding also tries the
        // underscore-prefixed _setK method, which this stub skips.
        String name = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
        try {
            Method method = method(target, name, 1);
            if (method != null) {
                method.invoke(target, value);
                return;
            }
            field(target, key).set(target, value);
        } catch (InvocationTargetException e) {
            throw unchecked(e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Can't set key " + key + " of " + target.getClass().getName(), e);
        }
    }

    private static Method method(Object target, String name, int parameterCount) {
        for (Class c = target.getClass(); c != null; c = c.getSuperclass()) {
            Method[] methods = c.getDeclaredMethods();
            for (int i = 0; i < methods.length; i++) {
                if (methods[i].getName().equals(name) && methods[i].getParameterCount() == parameterCount && methods[i].trySetAccessible()) {
                    return methods[i];
                }
            }
        }
        return null;
    }

    private static Field field(Object target, String key) {
        for (Class c = target.getClass(); c != null; c = c.getSuperclass()) {
            Field[] fields = c.getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                if ((fields[i].getName().equals(key) || fields[i].getName().equals("_" + key)) && fields[i].trySetAccessible()) {
                    return fields[i];
                }
            }
        }
        throw new IllegalArgumentException("Unknown key " + key + " of " + target.getClass().getName());
    }

    static RuntimeException unchecked(InvocationTargetException e) {
        if (e.getCause() instanceof Error) {
            throw (Error)e.getCause();
        }
        return e.getCause() instanceof RuntimeException ? (RuntimeException)e.getCause() : new IllegalStateException(e.getCause());
    }
}
