/*
 * Wraps a generated method body in braces. generateCommand passes its input through unchanged, and
 * generateCode opens a block, lets the handler that Handlers.SHARED_BODY_HANDLER maps to the
 * Command's type write the statements, then closes the block.
 */
package com.melritia.core.generator.handler.shared.body;

import com.melritia.core.generator.handler.Handlers;
import com.melritia.core.generator.handler.shared.IHandler;
import com.melritia.utils.Command;

public class SharedBodyHandler implements IHandler {
    @Override
    public Object generateCommand(Object analyzedObject, Command parentCommand, Handlers handlers) {
        return analyzedObject;
    }

    @Override
    public void generateCode(StringBuilder existingStringBuilder, Command commonCommand, Object usedObject, Handlers handlers) {

        Command methodCommand = (Command) usedObject;

        existingStringBuilder.append("{");
        existingStringBuilder.append(System.getProperty("line.separator"));
        // The same StringBuilder is passed on, so the nested handler's output lands between the
        // two braces.
        handlers.SHARED_BODY_HANDLER.get(methodCommand.getCommandType()).generateCode(existingStringBuilder, commonCommand, methodCommand, handlers);
        existingStringBuilder.append(System.getProperty("line.separator"));
        existingStringBuilder.append("}");
    }
}
