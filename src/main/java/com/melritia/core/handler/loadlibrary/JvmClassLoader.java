package com.melritia.core.handler.loadlibrary;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * A class loader whose path can grow after it is made.
 */
public class JvmClassLoader extends URLClassLoader {

    public JvmClassLoader(URL[] urls, ClassLoader parent) {
        super(urls, parent);
    }

    public void addUrl(URL url) {
        addURL(url);
    }
}
