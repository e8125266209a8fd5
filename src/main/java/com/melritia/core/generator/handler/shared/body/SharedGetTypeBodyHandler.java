/*
 * Writes one return statement that fetches the type named by slot 0 of the payload from the
 * in-memory runtime and returns what execute() gives back. generateCommand passes its input
 * through unchanged.
 */
package com.melritia.core.generator.handler.shared.body;

import com.melritia.core.generator.handler.Handlers;
import com.melritia.core.generator.handler.shared.IHandler;
import com.melritia.utils.Command;

public class SharedGetTypeBodyHandler implements IHandler {


    @Override
    public Object generateCommand(Object analyzedObject, Command parentCommand, Handlers handlers) {
        return analyzedObject;
    }

    @Override
    public void generateCode(StringBuilder existingStringBuilder, Command commonCommand, Object usedObject, Handlers handlers) {
        Command methodCommand = (Command) usedObject;


        existingStringBuilder.append("return").append(" ");
        existingStringBuilder.append("Melritia.inMemory().");
        // The runtime name is lowercased to form the accessor method name.
        existingStringBuilder.append(commonCommand.getRuntimeName().toString().toLowerCase());
        existingStringBuilder.append("()");
        existingStringBuilder.append(".");
        existingStringBuilder.append("getType(");
        existingStringBuilder.append("\"");
        existingStringBuilder.append(methodCommand.getPayload()[0]);
        existingStringBuilder.append("\"");
        existingStringBuilder.append(")");
        existingStringBuilder.append(".");
        // No getValue() follows execute() here, unlike the field and method bodies, so the
        // generated method returns the execute() result itself.
        existingStringBuilder.append("execute();");
        existingStringBuilder.append(System.getProperty("line.separator"));
    }
}
