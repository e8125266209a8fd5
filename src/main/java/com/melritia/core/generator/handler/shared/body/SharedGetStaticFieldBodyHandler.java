/*
 * Writes a single statement that reads a static field through the in-memory runtime. The type
 * named by slot 3 of the payload is looked up, the field named by slot 0 is executed, and its
 * value is cast to the type that slot 1 describes. Unlike the instance-field body there is no
 * branch, so every field type is unwrapped with getValue(). generateCommand returns its input
 * unchanged.
 */
package com.melritia.core.generator.handler.shared.body;

import com.melritia.core.generator.handler.Handlers;
import com.melritia.core.generator.handler.shared.IHandler;
import com.melritia.core.generator.internal.SharedHandlerType;
import com.melritia.utils.Command;

public class SharedGetStaticFieldBodyHandler implements IHandler {
    @Override
    public Object generateCommand(Object analyzedObject, Command parentCommand, Handlers handlers) {
        return analyzedObject;
    }

    @Override
    public void generateCode(StringBuilder existingStringBuilder, Command commonCommand, Object usedObject, Handlers handlers) {
        Command methodCommand = (Command) usedObject;

        existingStringBuilder.append("(");
        // The TYPE handler appends the cast target into the same builder, between the parentheses
        // written around it.
        handlers.SHARED_HANDLER.get(SharedHandlerType.TYPE).generateCode(existingStringBuilder, commonCommand, methodCommand.getPayload()[1], handlers);
        existingStringBuilder.append(")");
        existingStringBuilder.append(" ");
        existingStringBuilder.append("Melritia.inMemory().");
        // Lowercasing the runtime name yields the accessor, so the output reads
        // Melritia.inMemory().name().getType(...) with that lowercased name.
        existingStringBuilder.append(commonCommand.getRuntimeName().toString().toLowerCase());
        existingStringBuilder.append("()");
        existingStringBuilder.append(".");
        existingStringBuilder.append("getType(");
        existingStringBuilder.append("\"");
        existingStringBuilder.append(methodCommand.getPayload()[3]);
        existingStringBuilder.append("\"");
        existingStringBuilder.append(")");
        existingStringBuilder.append(".");
        existingStringBuilder.append("getStaticField(");
        existingStringBuilder.append("\"");
        existingStringBuilder.append(methodCommand.getPayload()[0]);
        existingStringBuilder.append("\"");
        existingStringBuilder.append(")");
        existingStringBuilder.append(".");
        existingStringBuilder.append("execute()");
        existingStringBuilder.append(".");
        existingStringBuilder.append("getValue()");
        existingStringBuilder.append(";");
        existingStringBuilder.append(System.getProperty("line.separator"));
    }
}
