/*
 * Builders that read or write items, size and rank of the array or collection a context refers to.
 */
package com.melritia.sdk.internal;

import com.melritia.sdk.InvocationContext;

/**
 * Builders on an array or collection.
 */
public interface AbstractArrayContext {
    InvocationContext getIndex(Object... indexes);

    InvocationContext setIndex(Object indexes, Object value);

    InvocationContext getSize();

    InvocationContext getRank();
}
