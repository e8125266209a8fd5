/*
 * Assigns payload entry 2 to the static field named by entry 1 of the Class in entry 0.
 * GetStaticFieldHandler finds the field, and the handler answers 0 because nothing is read back.
 */
package com.melritia.core.handler;

import com.melritia.utils.Command;
import com.melritia.utils.exceptions.MelritiaArgumentsMismatchException;

/**
 * Sets static field of the given class
 */
public class SetStaticFieldHandler extends AbstractHandler {

    @SuppressWarnings("FieldCanBeLocal")
    private final int requiredArgumentsCount = 3;

    @Override
    Object process(Command command) throws Exception {
        if (command.getPayload().length < requiredArgumentsCount) {
            throw new MelritiaArgumentsMismatchException(this.getClass().getName(), requiredArgumentsCount);
        }
        Class<?> classToLoad = (Class<?>) command.getPayload()[0];
        String field = command.getPayload()[1].toString();
        // Field.set ignores its object argument for a static field, so null is passed.
        GetStaticFieldHandler.getDeclaredField(classToLoad, field).set(null, command.getPayload()[2]);
        return 0;
    }
}
