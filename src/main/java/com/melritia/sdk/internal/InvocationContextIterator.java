/*
 * Gets the item count once, at construction, by executing getSize, then on each next executes
 * getIndex for positions 0 up to size - 1. The count is fixed from then on.
 */
package com.melritia.sdk.internal;

import com.melritia.sdk.InvocationContext;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks a referenced array or collection item by item.
 */
public class InvocationContextIterator implements Iterator<InvocationContext> {

    private final InvocationContext invocationContext;
    private final int size;
    private int position = 0;

    public InvocationContextIterator(InvocationContext invocationContext) {
        this.invocationContext = invocationContext;
        // The size result must unbox to an int for this cast; a size of 0 makes hasNext false at
        // once.
        this.size = (int) invocationContext.getSize().execute().getValue();
    }

    @Override
    public boolean hasNext() {
        return position < size;
    }

    @Override
    public InvocationContext next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // The post-increment makes the first item index 0; for size 3 the indexes are 0, 1 and 2.
        return invocationContext.getIndex(position++).execute();
    }
}
