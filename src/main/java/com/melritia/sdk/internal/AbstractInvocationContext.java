/*
 * execute gives a context for the result, which further builders can chain on.
 */
package com.melritia.sdk.internal;

import com.melritia.sdk.InvocationContext;

import java.util.concurrent.Future;

/**
 * Executes a command chain.
 */
public interface AbstractInvocationContext {
    InvocationContext execute();

    Future<InvocationContext> executeAsync();

    InvocationContext getRefValue();

    InvocationContext createNull();
}
