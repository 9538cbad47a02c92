package com.pelsavio.masia;

import java.lang.reflect.Field;

/**
 * Robolectric makes a new Application for every test while masia's singletons live for the JVM:
 * this drops them so each test starts on its own context.
 */
public class MasiaTestSupport {

    /**
     * Each class must keep a static field named "instance", or every test fails in setUp.
     */
    public static void resetSingletons() throws Exception {
        clear("com.pelsavio.masia.MasiaManager");
        clear("com.pelsavio.masia.feedback.FeedbackManager");
        clear("com.pelsavio.masia.prefs.MasiaPrefs");
    }

    private static void clear(String className) throws Exception {
        Field field = Class.forName(className).getDeclaredField("instance");
        field.setAccessible(true);
        // A null static means the next getInstance builds a fresh object.
        field.set(null, null);
    }
}
