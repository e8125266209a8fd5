/*
 * Writes one generated statement that asks the in-memory runtime for a named type, creates an
 * instance from the generated argument names, and assigns it to clazzInstance0, the variable that
 * the instance-field and instance-method bodies later read. generateCommand returns its input as
 * is.
 */
package com.melritia.core.generator.handler.shared.body;

import com.melritia.core.generator.handler.Handlers;
import com.melritia.core.generator.handler.shared.IHandler;
import com.melritia.core.generator.internal.CommonGenerator;
import com.melritia.utils.Command;

public class SharedCreateInstanceBodyHandler implements IHandler {
    @Override
    public Object generateCommand(Object analyzedObject, Command parentCommand, Handlers handlers) {
        return analyzedObject;
    }

    @Override
    public void generateCode(StringBuilder existingStringBuilder, Command commonCommand, Object usedObject, Handlers handlers) {

        Command methodCommand = (Command) usedObject;

        existingStringBuilder.append("clazzInstance0 = Melritia.inMemory().");
        // The runtime name, lowercased, becomes the accessor method called on Melritia.inMemory().
        existingStringBuilder.append(commonCommand.getRuntimeName().toString().toLowerCase());
        existingStringBuilder.append("().");
        existingStringBuilder.append("getType(");
        existingStringBuilder.append("\"");
        existingStringBuilder.append(methodCommand.getPayload()[0]);
        existingStringBuilder.append("\")");
        existingStringBuilder.append(".");
        existingStringBuilder.append("createInstance(");
        // Slot 3 of the payload must be an Object[] or the cast throws ClassCastException, while
        // slot 0 holds the type name quoted above.
        CommonGenerator.processMethodArgumentsNames(existingStringBuilder, commonCommand, (Object[])methodCommand.getPayload()[3], handlers);
        existingStringBuilder.append(");");
        existingStringBuilder.append(System.getProperty("line.separator"));
    }
}
