// Stand-in for the outside launcher's UnixLauncher: no registry serves it. It starts the named
// main class in this JVM and keeps the launch data where the launched program can read it.
package com.install4j.runtime.launcher;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Properties;

public final class UnixLauncher {
    private static String mode;
    private static String id;
    private static Properties properties = new Properties();

    private UnixLauncher() {
    }

    public static void start(String mainClass, String mode, String id, Properties properties, String[] args) {
        UnixLauncher.mode = mode;
        UnixLauncher.id = id;
        UnixLauncher.properties = properties;
        Method main;
        try {
            main = Class.forName(mainClass).getMethod("main", String[].class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Main class not found: " + mainClass, e);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException("No main(String[]) in " + mainClass, e);
        }
        if (!Modifier.isStatic(main.getModifiers())) {
            throw new IllegalStateException("main(String[]) is not static in " + mainClass);
        }
        try {
            main.invoke(null, (Object) args);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("main(String[]) is not public in " + mainClass, e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(mainClass + " failed", cause);
        }
    }

    public static String getMode() {
        return mode;
    }

    public static String getId() {
        return id;
    }

    public static Properties getProperties() {
        return properties;
    }
}
