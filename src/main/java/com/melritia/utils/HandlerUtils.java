/*
 * Turns argument values into Class arrays for reflective lookups, in a boxed form and in a form
 * whose wrappers become primitives, which matches methods declared with int, double and so on. A
 * null argument maps to Object.class in both forms.
 */
package com.melritia.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Argument type lookups for the reflective handlers. A null argument stands for Object.
 */
public class HandlerUtils {

    private static final Map<Class<?>, Class<?>> PRIMITIVES = new HashMap<>();
    static {
        PRIMITIVES.put(Boolean.class, boolean.class);
        PRIMITIVES.put(Byte.class, byte.class);
        PRIMITIVES.put(Character.class, char.class);
        PRIMITIVES.put(Short.class, short.class);
        PRIMITIVES.put(Integer.class, int.class);
        PRIMITIVES.put(Long.class, long.class);
        PRIMITIVES.put(Float.class, float.class);
        PRIMITIVES.put(Double.class, double.class);
    }

    public static Class<?>[] getArgumentTypesAsPrimitives(Object[] args) {
        // The boxed method returns a fresh array, so replacing its items in place affects no other
        // caller.
        Class<?>[] types = getArgumentTypesAsBoxed(args);
        for (int i = 0; i < types.length; i++) {
            // getOrDefault leaves non-wrapper types alone: args (7, "x", null) give {Integer,
            // String, Object} boxed and {int, String, Object} here.
            types[i] = PRIMITIVES.getOrDefault(types[i], types[i]);
        }
        return types;
    }

    public static Class<?>[] getArgumentTypesAsBoxed(Object[] args) {
        Class<?>[] types = new Class<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            types[i] = args[i] == null ? Object.class : args[i].getClass();
        }
        return types;
    }
}
