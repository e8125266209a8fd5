/*
 * Converts between a Java type and the name it travels by. A Class gives Class.getName, so int[]
 * becomes "[I", while any other Type gives getTypeName. Going back, primitive names and "void"
 * come from a table because Class.forName cannot load them, and every other name goes through
 * Class.forName with this class's loader.
 */
package com.melritia.utils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * How a Java type travels in a CONVERT_TYPE payload: as its name, the way Class.getName() gives it.
 */
public class TypesConverter {

    private static final Map<String, Class<?>> PRIMITIVES = new HashMap<>();
    static {
        for (Class<?> primitive : new Class<?>[]{boolean.class, byte.class, char.class, short.class,
                int.class, long.class, float.class, double.class, void.class}) {
            // Keys are the primitive names, such as "int" and "void".
            PRIMITIVES.put(primitive.getName(), primitive);
        }
    }

    public static String convertTypeToJType(Type type) {
        // A parameterized type such as List<String> comes out as
        // "java.util.List<java.lang.String>".
        return type instanceof Class<?> ? ((Class<?>) type).getName() : type.getTypeName();
    }

    public static Class<?> convertJTypeToType(String typeName) throws ClassNotFoundException {
        Class<?> primitive = PRIMITIVES.get(typeName);
        // "int" resolves from the table, while "[I" and "java.lang.String" go to Class.forName,
        // which throws ClassNotFoundException for an unknown name.
        return primitive != null ? primitive : Class.forName(typeName);
    }
}
