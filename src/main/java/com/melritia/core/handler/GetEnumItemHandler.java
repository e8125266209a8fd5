package com.melritia.core.handler;

import com.melritia.utils.Command;
import com.melritia.utils.exceptions.MelritiaArgumentsMismatchException;

/**
 * Returns enum item from the given enum name
 */

public class GetEnumItemHandler extends AbstractHandler {

    @SuppressWarnings("FieldCanBeLocal")
    private final int requiredArgumentsCount = 2;

    /**
     * Gets enum
     *
     * @param command payload.get(0) - the enum class
     *                payload.get(1) - string representation of the enum value to get
     * @return Enum object
     * @throws Exception if Enum class is invalid
     */

    @Override
    public Object process(Command command) throws Exception {

        if (command.getPayload().length != requiredArgumentsCount) {
            throw new MelritiaArgumentsMismatchException(this.getClass().getName(), requiredArgumentsCount);
        }

        // Exactly a Class and a String name are required. Otherwise the error reports payload[0].
        if ( command.getPayload()[0] instanceof Class<?> && command.getPayload()[1] instanceof String) {
            Class<?> enumClass = (Class<?>) command.getPayload()[0];
            String enumName = (String) command.getPayload()[1];
            // The constant is read as a static field by its name, so an unknown name throws
            // NoSuchFieldException.
            return enumClass.getDeclaredField(enumName).get(enumClass);
        }

        throw new IllegalArgumentException(String.format("Enum %s not found", command.getPayload()[0].toString()));
    }
}
