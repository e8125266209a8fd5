/*
 * Returns the ordinal of the enum constant in payload[0], which is its zero-based place in the
 * enum declaration. For example, the second constant gives 1.
 */
package com.melritia.core.handler;

import com.melritia.utils.Command;
import com.melritia.utils.exceptions.MelritiaArgumentsMismatchException;

public class GetEnumValueHandler extends AbstractHandler {

    @SuppressWarnings("FieldCanBeLocal")
    private final int requiredArgumentsCount = 1;

    @Override
    public Object process(Command command) throws Exception {

        if (command.getPayload().length != requiredArgumentsCount) {
            throw new MelritiaArgumentsMismatchException(this.getClass().getName(), requiredArgumentsCount);
        }

        if (command.getPayload()[0] instanceof Enum) {
            Enum<?> enumItem = (Enum<?>) command.getPayload()[0];
            return enumItem.ordinal();
        }

        // A non-enum item reaches this line. A null item makes toString throw NullPointerException
        // before this message is built.
        throw new IllegalArgumentException(String.format("Enum %s not found", command.getPayload()[0].toString()));
    }
}
