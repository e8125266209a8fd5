package com.melritia.sdk.internal;

import com.melritia.sdk.InvocationContext;

/**
 * Builders on an enum item.
 */
public interface AbstractEnumContext {
    InvocationContext getEnumName();

    InvocationContext getEnumValue();
}
