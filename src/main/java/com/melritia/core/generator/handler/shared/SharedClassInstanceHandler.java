/*
 * Writes an InvocationContext field named clazzInstance0 and a constructor that stores its
 * argument in that field, taking the constructor name from the CLASS_NAME handler.
 */
package com.melritia.core.generator.handler.shared;

import com.melritia.core.generator.handler.Handlers;
import com.melritia.core.generator.internal.SharedHandlerType;
import com.melritia.utils.Command;

public class SharedClassInstanceHandler implements IHandler {

    @Override
    public Object generateCommand(Object analyzedObject, Command parentCommand, Handlers handlers) {
        // The analyzed value passes through unchanged; its toString later supplies the class name.
        return analyzedObject;
    }

    @Override
    public void generateCode(StringBuilder existingStringBuilder, Command commonCommand, Object usedObject, Handlers handlers) {
        existingStringBuilder.append(System.getProperty("line.separator"));
        existingStringBuilder.append("InvocationContext clazzInstance0;");
        existingStringBuilder.append(System.getProperty("line.separator"));
        // No space follows the name, so the output reads like Foo(InvocationContext
        // classInstance){ and forms the constructor header.
        handlers.SHARED_HANDLER.get(SharedHandlerType.CLASS_NAME)
                .generateCode(existingStringBuilder, commonCommand, usedObject.toString(), handlers);
        existingStringBuilder.append("(InvocationContext classInstance){");
        existingStringBuilder.append(System.getProperty("line.separator"));
        existingStringBuilder.append("clazzInstance0 = classInstance;");
        existingStringBuilder.append(System.getProperty("line.separator"));
        existingStringBuilder.append("}");
    }
}
