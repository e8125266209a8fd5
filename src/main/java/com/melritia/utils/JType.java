package com.melritia.utils;

/**
 * Type markers of the code generator. COMMAND stands for void.
 */
public enum JType {
    COMMAND,
    STRING,
    INTEGER,
    BOOLEAN,
    FLOAT,
    BYTE,
    CHAR,
    LONG,
    DOUBLE,
    UNSIGNED_LONG_LONG,
    UNSIGNED_INTEGER
}
