package org.a.a;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SOAP library's request object (imported under its obfuscated name): a method
 * name in a namespace with its properties in the order they were added.
 */
public class g {
    /** namespace */
    public final String b;
    /** method name */
    public final String c;
    final List<String> names = new ArrayList<String>();
    final List<Object> values = new ArrayList<Object>();

    public g(String namespace, String name) {
        b = namespace;
        c = name;
    }

    /** addProperty(name, value) */
    public g a(String name, Object value) {
        names.add(name);
        values.add(value);
        return this;
    }
}
