/*
 * Builds an array from the payload items, typed by the runtime class of payload[0]. For example,
 * payload {"a", "b"} gives a String[2].
 */
package com.melritia.core.handler;

import com.melritia.utils.Command;

import java.lang.reflect.Array;

/**
 * Create new array
 */
public class ArrayHandler extends AbstractHandler {

    @Override
    Object process(Command command) throws Exception {
        Class<?> clazz = command.getPayload()[0].getClass();
        // The element type comes only from payload[0], so every later item must be assignable to
        // it. Otherwise storing that item throws ArrayStoreException.
        Object[] processedArray = (Object[]) Array.newInstance(clazz,command.getPayload().length);
        for (int i = 0; i < command.getPayload().length; i++) {
            processedArray[i] = command.getPayload()[i];
        }
        return processedArray;
    }
}
