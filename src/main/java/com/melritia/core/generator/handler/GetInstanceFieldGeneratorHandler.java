/*
 * Describes an instance field as a GET_INSTANCE_FIELD command and emits a declaration for it.
 * generateCommand stores the name, type name and modifiers in payload slots 0, 1 and 2.
 * generateCode reads them back as modifiers, type, then name, and hands the whole command to the
 * shared GET_INSTANCE_FIELD body handler to write the initializer after " = ".
 */
package com.melritia.core.generator.handler;

import com.melritia.core.generator.handler.shared.IHandler;
import com.melritia.core.generator.internal.SharedHandlerType;
import com.melritia.utils.Command;
import com.melritia.utils.CommandType;
import com.melritia.utils.RuntimeName;

import java.lang.reflect.Field;

public class GetInstanceFieldGeneratorHandler implements IHandler {
    @Override
    public Object generateCommand(Object analyzedObject, Command parentCommand, Handlers handlers) {
        Field instanceField = (Field) analyzedObject;
        Command getInstanceFieldCommand = new Command(RuntimeName.Jvm, CommandType.GET_INSTANCE_FIELD);
        // The field name is passed through the METHOD_NAME shared handler, the same one used for
        // method names.
        getInstanceFieldCommand = getInstanceFieldCommand.addArgToPayload(handlers.SHARED_HANDLER.get(SharedHandlerType.METHOD_NAME)
                .generateCommand(instanceField.getName(), getInstanceFieldCommand, handlers));
        getInstanceFieldCommand = getInstanceFieldCommand.addArgToPayload(handlers.SHARED_HANDLER.get(SharedHandlerType.TYPE)
                .generateCommand(instanceField.getType().getName(), getInstanceFieldCommand, handlers));
        getInstanceFieldCommand = getInstanceFieldCommand.addArgToPayload(handlers.SHARED_HANDLER.get(SharedHandlerType.MODIFIER)
                .generateCommand(instanceField.getModifiers(), getInstanceFieldCommand, handlers));
        return getInstanceFieldCommand;
    }

    @Override
    public void generateCode(StringBuilder existingStringBuilder, Command commonCommand, Object usedObject, Handlers handlers) {
        Command commandObject = (Command) usedObject;
        handlers.SHARED_HANDLER.get(SharedHandlerType.MODIFIER)
                .generateCode(existingStringBuilder, commonCommand, commandObject.getPayload()[2], handlers);
        // Unlike the static-field handler, this one adds a space after the modifier output.
        existingStringBuilder.append(" ");
        handlers.SHARED_HANDLER.get(SharedHandlerType.TYPE)
                .generateCode(existingStringBuilder, commonCommand, commandObject.getPayload()[1], handlers);
        existingStringBuilder.append(" ");
        handlers.SHARED_HANDLER.get(SharedHandlerType.METHOD_NAME)
                .generateCode(existingStringBuilder, commonCommand, commandObject.getPayload()[0], handlers);
        existingStringBuilder.append(" = ");
        handlers.SHARED_BODY_HANDLER.get(CommandType.GET_INSTANCE_FIELD)
                .generateCode(existingStringBuilder, commonCommand, commandObject, handlers);
    }
}
