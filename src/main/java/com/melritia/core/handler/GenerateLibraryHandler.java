/*
 * Creates a new GeneratorHandler for each call and returns its analyze result for the String in
 * payload[0]. Payload items after the first are accepted but not used.
 */
package com.melritia.core.handler;

import com.melritia.core.generator.handler.GeneratorHandler;
import com.melritia.utils.Command;
import com.melritia.utils.exceptions.MelritiaArgumentsMismatchException;

public class GenerateLibraryHandler extends AbstractHandler {

    @SuppressWarnings("FieldCanBeLocal")
    private final int requiredArgumentsCount = 1;

    @Override
    Object process(Command command) throws Exception {
        if (command.getPayload().length < requiredArgumentsCount) {
            throw new MelritiaArgumentsMismatchException(this.getClass().getName(), requiredArgumentsCount);
        }
        GeneratorHandler generatorHandler = new GeneratorHandler();
        return generatorHandler.analyze((String) command.getPayload()[0]);
    }
}
