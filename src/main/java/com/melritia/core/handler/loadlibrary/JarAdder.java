package com.melritia.core.handler.loadlibrary;

import java.io.File;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Adds a jar to the application's class path. Java 1.8 only: there the system class loader is a
 * URLClassLoader.
 */
public class JarAdder {

    public static void addJarToClasspath(File jar) throws ReflectiveOperationException, MalformedURLException {
        URLClassLoader systemClassLoader = (URLClassLoader) ClassLoader.getSystemClassLoader();
        Method addUrl = URLClassLoader.class.getDeclaredMethod("addURL", URL.class);
        addUrl.setAccessible(true);
        addUrl.invoke(systemClassLoader, jar.toURI().toURL());
    }
}
