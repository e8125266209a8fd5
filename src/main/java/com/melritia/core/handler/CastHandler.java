package com.melritia.core.handler;

import com.melritia.utils.Command;
import com.melritia.utils.exceptions.MelritiaArgumentsMismatchException;

import java.lang.reflect.Array;

/**
 * Cast object to the given type
 */
public class CastHandler extends AbstractHandler {

    @SuppressWarnings("FieldCanBeLocal")
    private final int requiredArgumentsCount = 2;

    @Override
    Object process(Command command) throws Exception {

        if (command.getPayload().length != requiredArgumentsCount) {
            throw new MelritiaArgumentsMismatchException(this.getClass().getName(), requiredArgumentsCount);
        }

        // payload[0] is the target Class. For an array of objects it must be an array class, and
        // each element is cast to its component type. A primitive array is cast whole.
        Class<?> newType = (Class<?>) command.getPayload()[0];

        // A new array is built rather than casting the original, so an Object[] of strings becomes
        // a String[]. Any element of the wrong type throws ClassCastException.
        if(command.getPayload()[1] instanceof Object[]){
            Object arrayCasted = Array.newInstance(newType.getComponentType(), ((Object[]) command.getPayload()[1]).length);

            for (int i = 0; i < ((Object[]) command.getPayload()[1]).length; i++) {
                ((Object[]) arrayCasted)[i] = newType.getComponentType().cast(((Object[]) command.getPayload()[1])[i]);
            }

            return arrayCasted;
        } else {
            return newType.cast(command.getPayload()[1]);
        }
    }
}
