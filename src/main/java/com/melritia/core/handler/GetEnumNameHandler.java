package com.melritia.core.handler;

import com.melritia.utils.Command;
import com.melritia.utils.exceptions.MelritiaArgumentsMismatchException;

/**
 * Class responsible for returning a name of an enum
 */
public class GetEnumNameHandler extends AbstractHandler {

    @SuppressWarnings("FieldCanBeLocal")
    private final int requiredArgumentsCount = 1;

    /**
     * Returns enum name
     *
     * @param command payload.get(0) - enum object
     * @return Enum name
     * @throws Exception if the payload is not an enum
     */
    @Override
    public Object process(Command command) throws Exception {

        if (command.getPayload().length != requiredArgumentsCount) {
            throw new MelritiaArgumentsMismatchException(this.getClass().getName(), requiredArgumentsCount);
        }

        // Exactly one argument is required, and it must be an enum constant.
        if (command.getPayload()[0] instanceof Enum) {
            Enum<?> enumItem = (Enum<?>) command.getPayload()[0];
            // name() gives the declared constant name, even if the enum overrides toString.
            return enumItem.name();
        }

        throw new IllegalArgumentException(String.format("Enum %s not found", command.getPayload()[0].toString()));
    }
}
