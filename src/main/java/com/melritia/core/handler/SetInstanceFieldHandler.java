/*
 * Assigns payload entry 2 to the field named by entry 1 on the object in entry 0.
 * GetInstanceFieldHandler finds the field, and the handler returns 0 because a set produces no
 * value.
 */
package com.melritia.core.handler;

import com.melritia.utils.Command;
import com.melritia.utils.exceptions.MelritiaArgumentsMismatchException;

/**
 * Sets field of the given object
 */
public class SetInstanceFieldHandler extends AbstractHandler {

    @SuppressWarnings("FieldCanBeLocal")
    private final int requiredArgumentsCount = 3;

    @Override
    Object process(Command command) throws Exception {
        if (command.getPayload().length < requiredArgumentsCount) {
            throw new MelritiaArgumentsMismatchException(this.getClass().getName(), requiredArgumentsCount);
        }
        Object instance = command.getPayload()[0];
        // toString lets the name arrive as any object, but a null entry throws
        // NullPointerException.
        String fieldString = command.getPayload()[1].toString();
        GetInstanceFieldHandler.getDeclaredField(instance, fieldString).set(instance, command.getPayload()[2]);
        return 0;
    }
}
