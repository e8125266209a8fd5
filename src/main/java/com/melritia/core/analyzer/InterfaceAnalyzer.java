package com.melritia.core.analyzer;

import com.melritia.utils.ClasspathScanner;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the classes of a jar for the code generator.
 */
public class InterfaceAnalyzer {

    public static List<Class<?>> returnClassesFromJar(String jarPath) {
        List<Class<?>> classes = new ArrayList<>();
        try {
            // The loader stays open: the classes it gave may still need it to resolve their members.
            URLClassLoader classLoader = new URLClassLoader(new URL[]{new File(jarPath).toURI().toURL()},
                    InterfaceAnalyzer.class.getClassLoader());
            for (String name : new ClasspathScanner().getClassesFromJar(new File(jarPath))) {
                if (!name.endsWith("module-info") && !name.endsWith("package-info")) {
                    classes.add(classLoader.loadClass(name));
                }
            }
        } catch (MalformedURLException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return classes;
    }
}
