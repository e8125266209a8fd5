/*
 * Builds multi-line text from system properties: the Java version and vendor, the OS name, version
 * and architecture, and the working directory, each on its own line ending in "\n". A missing
 * property prints as "null" through string concatenation.
 */
package com.melritia.utils;

/**
 * Describes the running JVM and its host.
 */
public class RuntimeLogger {

    public static String getRuntimeInfo() {
        return "Java version: " + System.getProperty("java.version") + "\n"
                + "Java vendor: " + System.getProperty("java.vendor") + "\n"
                + "OS: " + System.getProperty("os.name") + " " + System.getProperty("os.version")
                + " " + System.getProperty("os.arch") + "\n"
                + "Working directory: " + System.getProperty("user.dir") + "\n";
    }
}
