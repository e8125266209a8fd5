/*
 * Removes the reference whose String id is payload[0] from the ReferencesCache singleton and
 * returns what deleteReference returns.
 */
package com.melritia.core.handler;

import com.melritia.core.referencecache.ReferencesCache;
import com.melritia.utils.Command;

/**
 * Remove reference from reference cache
 */
public class DestructReferenceHandler extends AbstractHandler {

    @SuppressWarnings("FieldCanBeLocal")
    private final int requiredArgumentsCount = 1;

    @Override
    Object process(Command command) throws Exception {
       return ReferencesCache.getInstance().deleteReference((String) command.getPayload()[0]);
    }
}
