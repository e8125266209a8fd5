/*
 * Loads a library file named by a path at run time. It checks that the file exists, adds it to
 * this handler's class loader and, through JarAdder, to the classpath, then records the path. The
 * recorded paths are shared statically, and GetTypeHandler reads them to list available classes
 * when a type lookup fails.
 */
package com.melritia.core.handler;

import com.melritia.core.handler.loadlibrary.JarAdder;
import com.melritia.core.handler.loadlibrary.JvmClassLoader;
import com.melritia.utils.Command;
import com.melritia.utils.exceptions.MelritiaArgumentsMismatchException;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URL;
import java.util.HashSet;

public class LoadLibraryHandler extends AbstractHandler {

    private final int requiredArgumentsCount = 1;
    private final JvmClassLoader jvmClassLoader = new JvmClassLoader(new URL[]{}, this.getClass().getClassLoader());
    /**
     * The set is static, so every instance adds to and reads the same set, and a path loaded twice
     * is stored once.
     */
    private static HashSet<String> loadedLibraries = new HashSet<>();

    @Override
    public Object process(Command command) throws Exception {
        return loadLibrary(command);
    }

    private Object loadLibrary(Command command) throws Exception {
        if (command.getPayload().length < requiredArgumentsCount) {
            throw new MelritiaArgumentsMismatchException(this.getClass().getName(), requiredArgumentsCount);
        }

        String assemblyName = command.getPayload()[0].toString();
        File jarFile = new File(assemblyName);
        // The path is the payload element's toString; a relative path resolves against the working
        // directory.
        if (!jarFile.exists()) {
            throw new FileNotFoundException(assemblyName);
        }

        // JAR files loading supported only in java 1.8
        String javaVersion = System.getProperty("java.version");
        // Only version strings that start with "1.8" take this branch; any other runtime throws
        // UnsupportedOperationException and records nothing.
        if (javaVersion.startsWith("1.8")) {
            this.jvmClassLoader.addUrl(jarFile.toURI().toURL());
            JarAdder.addJarToClasspath(jarFile);

            // save loaded library to cache
            loadedLibraries.add(assemblyName);
            // The path is recorded only after both additions return without throwing. The 0 result
            // goes back to the caller as a plain Integer value.
            return 0;

        } else {
            throw new UnsupportedOperationException("Java version " + javaVersion + " does not support dynamic class loading.\nLibrary " + assemblyName + " cannot be loaded. \nPlease use Java 1.8 or\nLoad all libraries at the beginning of application");
        }
    }


    /**
     * Returns the live set itself rather than a copy, so callers see later loads.
     */
    public static HashSet<String> getLoadedLibraries() {
        return loadedLibraries;
    }
}
