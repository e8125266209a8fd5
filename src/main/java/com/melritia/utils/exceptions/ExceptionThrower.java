package com.melritia.utils.exceptions;

import com.melritia.utils.Command;

/**
 * Throws the exception that an EXCEPTION command describes.
 */
public class ExceptionThrower {

    public static void throwException(Command exceptionCommand) {
        Object[] payload = exceptionCommand.getPayload();
        throw new RuntimeException(payload[0] + ": " + payload[1]);
    }
}
