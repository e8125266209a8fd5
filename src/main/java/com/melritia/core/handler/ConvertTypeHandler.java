/*
 * Takes exactly one type name as a String in payload[0] and returns whatever
 * TypesConverter.convertJTypeToType produces for it.
 */
package com.melritia.core.handler;

import com.melritia.utils.Command;
import com.melritia.utils.TypesConverter;
import com.melritia.utils.exceptions.MelritiaArgumentsMismatchException;

/**
 * Converts type name to Java type
 */
public class ConvertTypeHandler extends AbstractHandler {

    @SuppressWarnings("FieldCanBeLocal")
    private final int requiredArgumentsCount = 1;

    @Override
    Object process(Command command) throws Exception {

        // Any count other than one is refused, so extra payload items raise an error instead of
        // being ignored. A payload[0] that is not a String fails the cast below.
        if (command.getPayload().length != requiredArgumentsCount) {
            throw new MelritiaArgumentsMismatchException(this.getClass().getName(), requiredArgumentsCount);
        }

        return TypesConverter.convertJTypeToType((String) command.getPayload()[0]);
    }
}
