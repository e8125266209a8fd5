/*
 * Keys that pick a shared code-generation handler from the handler map, for example TYPE or
 * ARGUMENT_NAME.
 */
package com.melritia.core.generator.internal;

public enum SharedHandlerType {
    ARGUMENT_NAME,
    METHOD_BODY,
    CLASS_NAME,
    METHOD_NAME,
    MODIFIER,
    TYPE,
    CLAZZ_INSTANCE,
    RETURN_TYPE
}
