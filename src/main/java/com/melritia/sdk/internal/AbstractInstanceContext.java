/*
 * Builders for calls and field access on the instance a context refers to. Each returns an
 * InvocationContext, so calls chain as Example does.
 */
package com.melritia.sdk.internal;

import com.melritia.sdk.InvocationContext;

/**
 * Builders on an instance.
 */
public interface AbstractInstanceContext {
    InvocationContext invokeInstanceMethod(String methodName, Object... arguments);

    InvocationContext getInstanceField(String fieldName);

    InvocationContext setInstanceField(String fieldName, Object value);

    InvocationContext invokeGenericMethod(String methodName, Object... args);

    InvocationContext getInstanceMethodAsDelegate(String methodName, Object... args);
}
