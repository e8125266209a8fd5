package com.melritia.sdk.internal;

import com.melritia.sdk.InvocationContext;

/**
 * Builders on an event source.
 */
public interface AbstractEventContext {
    InvocationContext addEventListener(String eventName, Object eventHandler);
}
