package com.melritia.core.handler;

import com.melritia.core.delegatecache.DelegatesCache;
import com.melritia.utils.Command;
import com.melritia.utils.exceptions.MelritiaArgumentsMismatchException;

/**
 * Hands on a delegate passed as an argument. The payload is [delegate id, runtime ordinal,
 * parameter types..., return type], and the delegate is the Method cached under that id.
 */
public class PassDelegateHandler extends AbstractHandler {

    @SuppressWarnings("FieldCanBeLocal")
    private final int requiredArgumentsCount = 3;

    @Override
    Object process(Command command) throws Exception {
        if (command.getPayload().length < requiredArgumentsCount) {
            throw new MelritiaArgumentsMismatchException(this.getClass().getName(), requiredArgumentsCount);
        }
        return DelegatesCache.getInstance().getDelegate((String) command.getPayload()[0]);
    }
}
