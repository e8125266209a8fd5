/*
 * Maps each RuntimeName to its lower-case key under "runtimes" in the config file. The default
 * case is reached only by a constant that has no case here, and a null argument makes the switch
 * throw NullPointerException.
 */
package com.melritia.utils;

/**
 * Gives the key under which a runtime's entries stand in the config file.
 */
public class RuntimeNameHandler {

    public static String getName(RuntimeName runtimeName) {
        switch (runtimeName) {
            case Clr:
                return "clr";
            case Jvm:
                return "jvm";
            case Netcore:
                return "netcore";
            case Perl:
                return "perl";
            case Ruby:
                return "ruby";
            case Nodejs:
                return "nodejs";
            case Python:
                return "python";
            default:
                throw new IllegalArgumentException("Unknown runtime " + runtimeName);
        }
    }
}
