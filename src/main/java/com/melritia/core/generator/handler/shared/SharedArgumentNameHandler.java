/*
 * Handles argument names by passing both calls to the handler stored under METHOD_NAME in
 * handlers.SHARED_HANDLER, so an argument name is cleaned and checked by exactly the rules used
 * for method names.
 */
package com.melritia.core.generator.handler.shared;

import com.melritia.core.generator.handler.Handlers;
import com.melritia.core.generator.internal.SharedHandlerType;
import com.melritia.utils.Command;

public class SharedArgumentNameHandler implements IHandler {

    @Override
    public Object generateCommand(Object analyzedObject, Command parentCommand, Handlers handlers) {
        // The cast throws ClassCastException when the analyzed value is not a String.
        String argumentName = (String) analyzedObject;
        return  handlers.SHARED_HANDLER.get(SharedHandlerType.METHOD_NAME)
                .generateCommand(argumentName, parentCommand, handlers);
    }

    @Override
    public void generateCode(StringBuilder existingStringBuilder, Command commonCommand, Object usedObject, Handlers handlers) {
       handlers.SHARED_HANDLER.get(SharedHandlerType.METHOD_NAME)
                .generateCode(existingStringBuilder, commonCommand, usedObject, handlers);
    }
}
