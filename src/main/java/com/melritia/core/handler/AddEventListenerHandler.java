/*
 * Handler whose process ignores the command's payload and always returns 0.
 */
package com.melritia.core.handler;

import com.melritia.utils.Command;

public class AddEventListenerHandler extends AbstractHandler {

    @SuppressWarnings("FieldCanBeLocal")
    private final int requiredArgumentsCount = 1;

    @Override
    Object process(Command command) throws Exception {
        return 0;
    }
}
