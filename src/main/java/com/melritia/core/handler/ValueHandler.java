/*
 * Returns payload entry 0 unchanged and ignores any further entries. An empty payload raises the
 * arguments-mismatch exception before the array is indexed.
 */
package com.melritia.core.handler;

import com.melritia.utils.Command;
import com.melritia.utils.exceptions.MelritiaArgumentsMismatchException;

/**
 * Returns the plain value that the command carries
 */
public class ValueHandler extends AbstractHandler {

    @SuppressWarnings("FieldCanBeLocal")
    private final int requiredArgumentsCount = 1;

    @Override
    Object process(Command command) throws Exception {
        if (command.getPayload().length < requiredArgumentsCount) {
            throw new MelritiaArgumentsMismatchException(this.getClass().getName(), requiredArgumentsCount);
        }
        return command.getPayload()[0];
    }
}
