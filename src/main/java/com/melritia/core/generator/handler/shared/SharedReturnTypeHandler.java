/*
 * Writes the start of a cast-and-return statement, "return (" plus the type from the TYPE handler
 * plus ") ", ahead of the expression that follows.
 */
package com.melritia.core.generator.handler.shared;

import com.melritia.core.generator.handler.Handlers;
import com.melritia.core.generator.internal.SharedHandlerType;
import com.melritia.utils.Command;
import com.melritia.utils.JType;

public class SharedReturnTypeHandler implements IHandler {

    @Override
    public Object generateCommand(Object analyzedObject, Command parentCommand, Handlers handlers) {
        String returnType = (String) analyzedObject;
        return handlers.SHARED_HANDLER.get(SharedHandlerType.TYPE).generateCommand(returnType, parentCommand, handlers);
    }

    @Override
    public void generateCode(StringBuilder existingStringBuilder, Command commonCommand, Object usedObject, Handlers handlers) {

        // The TYPE handler encodes void as the COMMAND ordinal; a void value cannot be cast and is
        // rejected, while String values never equal that Integer.
        if(!usedObject.equals(JType.COMMAND.ordinal())){
            existingStringBuilder.append("return (");
            handlers.SHARED_HANDLER.get(SharedHandlerType.TYPE)
                    .generateCode(existingStringBuilder, commonCommand, usedObject, handlers);
            existingStringBuilder.append(") ");
        }else {
            throw new IllegalArgumentException( "Type void in this Handler is invalid");
        }
    }
}
