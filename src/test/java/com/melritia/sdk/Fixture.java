/*
 * Gives the SDK tests public static and instance fields and methods to reach through the runtime.
 * It also has a method that invokes a Method passed in as a delegate.
 */
package com.melritia.sdk;

import java.lang.reflect.Method;

/**
 * A small class for the tests to call through the SDK.
 */
public class Fixture {

    public static int counter = 1;
    public static String recorded;
    public int value;

    public Fixture(int value) {
        this.value = value;
    }

    public int add(int x) {
        return value + x;
    }

    public static String[] empty() {
        return new String[0];
    }

    public static void record(String text) {
        recorded = text;
    }

    /**
     * Calls the delegate as a static method with one argument, so a void method such as record
     * yields null.
     */
    public static Object apply(Method delegate, String argument) throws Exception {
        return delegate.invoke(null, argument);
    }
}
