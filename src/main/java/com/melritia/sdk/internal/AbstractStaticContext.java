/*
 * Builders on the type that RuntimeContext.getType returns: static calls and fields, construction,
 * and methods fetched as delegates. Each returns an InvocationContext for chaining.
 */
package com.melritia.sdk.internal;

import com.melritia.sdk.InvocationContext;

/**
 * Builders on a type.
 */
public interface AbstractStaticContext {
    InvocationContext invokeStaticMethod(String methodName, Object... arguments);

    InvocationContext getStaticField(String fieldName);

    InvocationContext setStaticField(String fieldName, Object value);

    InvocationContext createInstance(Object... arguments);

    InvocationContext invokeGenericStaticMethod(String methodName, Object... args);

    InvocationContext getStaticMethodAsDelegate(String methodName, Object... args);
}
