/*
 * Writes the statements that read a field from clazzInstance0, the object the create-instance body
 * assigns. Slot 0 of the payload names the field and slot 1 describes its type. A JType or array
 * field is cast and unwrapped with getValue(). Any other type keeps the InvocationContext that
 * execute() returns, passes it to the generated class's constructor, and returns the new object.
 * generateCommand returns its input unchanged.
 */
package com.melritia.core.generator.handler.shared.body;

import com.melritia.core.generator.handler.Handlers;
import com.melritia.core.generator.handler.shared.IHandler;
import com.melritia.core.generator.internal.SharedHandlerType;
import com.melritia.utils.Command;
import com.melritia.utils.JType;

import java.util.Arrays;

public class SharedGetInstanceFieldBodyHandler implements IHandler {
    @Override
    public Object generateCommand(Object analyzedObject, Command parentCommand, Handlers handlers) {
        return analyzedObject;
    }

    @Override
    public void generateCode(StringBuilder existingStringBuilder, Command commonCommand, Object usedObject, Handlers handlers) {

        // Throws ClassCastException unless the caller passes a Command.
        Command methodCommand = (Command) usedObject;

        // True when slot 1 is the ordinal of one of the JType constants, or an array descriptor. The
        // value is then cast and taken with getValue(). Any other type takes the else branch and is
        // wrapped in a generated class.
        if (!Arrays.stream(JType.values())
                .noneMatch(type -> methodCommand.getPayload()[1].equals(type.ordinal()))
                || methodCommand.getPayload()[1].toString().startsWith("[")) {

            existingStringBuilder.append("(");
            // The TYPE handler writes the cast target for slot 1 into the same builder, so the
            // output reads (T) clazzInstance0.getInstanceField("f").execute().getValue(); with T
            // supplied by that handler.
            handlers.SHARED_HANDLER.get(SharedHandlerType.TYPE).generateCode(existingStringBuilder, commonCommand, methodCommand.getPayload()[1], handlers);
            existingStringBuilder.append(")");
            existingStringBuilder.append(" ");
            existingStringBuilder.append("clazzInstance0");
            existingStringBuilder.append(".");
            existingStringBuilder.append("getInstanceField(");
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
        } else {

            // The context stays unwrapped here because the generated class's constructor is handed
            // the InvocationContext itself, not its value.
            existingStringBuilder.append("InvocationContext result = ");
            existingStringBuilder.append("clazzInstance0");
            existingStringBuilder.append(".");
            existingStringBuilder.append("getInstanceField(");
            existingStringBuilder.append("\"");
            existingStringBuilder.append(methodCommand.getPayload()[0]);
            existingStringBuilder.append("\"");
            existingStringBuilder.append(")");
            existingStringBuilder.append(".");
            existingStringBuilder.append("execute()");
            existingStringBuilder.append(";");
            existingStringBuilder.append(System.getProperty("line.separator"));
            // CLASS_NAME runs twice, once for the declared type and once after new, so for a class
            // named Foo the line reads Foo classInstance = new Foo(result);
            handlers.SHARED_HANDLER.get(SharedHandlerType.CLASS_NAME).generateCode(existingStringBuilder, commonCommand, methodCommand.getPayload()[1], handlers);
            existingStringBuilder.append(" classInstance = ");
            existingStringBuilder.append("new");
            existingStringBuilder.append(" ");
            handlers.SHARED_HANDLER.get(SharedHandlerType.CLASS_NAME).generateCode(existingStringBuilder, commonCommand, methodCommand.getPayload()[1], handlers);
            existingStringBuilder.append("(result);");
            existingStringBuilder.append(System.getProperty("line.separator"));
            // No line separator follows this return, so whatever the caller appends next starts on
            // the same line.
            existingStringBuilder.append("return classInstance;");

        }
    }
}
