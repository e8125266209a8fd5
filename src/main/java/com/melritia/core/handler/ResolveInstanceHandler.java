/*
 * Turns the reference id in payload entry 0 back into the object that ReferencesCache holds for
 * it. An unknown id never yields null, because the cache throws IllegalArgumentException instead.
 */
package com.melritia.core.handler;

import com.melritia.core.referencecache.ReferencesCache;
import com.melritia.utils.Command;
import com.melritia.utils.exceptions.MelritiaArgumentsMismatchException;

/**
 * Returns the object that a reference id stands for
 */
public class ResolveInstanceHandler extends AbstractHandler {

    @SuppressWarnings("FieldCanBeLocal")
    private final int requiredArgumentsCount = 1;

    @Override
    Object process(Command command) throws Exception {
        if (command.getPayload().length < requiredArgumentsCount) {
            throw new MelritiaArgumentsMismatchException(this.getClass().getName(), requiredArgumentsCount);
        }
        // Entry 0 must be a String, or the cast throws ClassCastException.
        return ReferencesCache.getInstance().resolveReference((String) command.getPayload()[0]);
    }
}
