/*
 * Describes a static field as a GET_STATIC_FIELD command and emits a static declaration for it.
 * Payload slots 0 to 3 hold the name, the type name, the modifiers and the declaring class name,
 * taken from the parent command's slot 0. generateCode writes the modifiers, the word static, the
 * type and the name. It then lets the shared GET_STATIC_FIELD body handler write the initializer.
 */
package com.melritia.core.generator.handler;

import com.melritia.core.generator.handler.shared.IHandler;
import com.melritia.core.generator.internal.SharedHandlerType;
import com.melritia.utils.Command;
import com.melritia.utils.CommandType;
import com.melritia.utils.RuntimeName;

import java.lang.reflect.Field;

public class GetStaticFieldGeneratorHandler implements IHandler {
    @Override
    public Object generateCommand(Object analyzedObject, Command parentCommand, Handlers handlers) {
        Field staticField = (Field) analyzedObject;
        Command getStaticFieldCommand = new Command(RuntimeName.Jvm, CommandType.GET_STATIC_FIELD);
        getStaticFieldCommand = getStaticFieldCommand.addArgToPayload(handlers.SHARED_HANDLER.get(SharedHandlerType.METHOD_NAME)
                .generateCommand(staticField.getName(), getStaticFieldCommand, handlers));
        getStaticFieldCommand = getStaticFieldCommand.addArgToPayload(handlers.SHARED_HANDLER.get(SharedHandlerType.TYPE)
                .generateCommand(staticField.getType().getName(), getStaticFieldCommand, handlers));
        getStaticFieldCommand = getStaticFieldCommand.addArgToPayload(handlers.SHARED_HANDLER.get(SharedHandlerType.MODIFIER)
                .generateCommand(staticField.getModifiers(), getStaticFieldCommand, handlers));
        // Slot 3 copies the parent's slot 0, so the parent command must already hold the class
        // name there; the instance-field command does not store it.
        getStaticFieldCommand = getStaticFieldCommand.addArgToPayload(handlers.SHARED_HANDLER.get(SharedHandlerType.CLASS_NAME)
                .generateCommand(parentCommand.getPayload()[0], getStaticFieldCommand, handlers));
        return getStaticFieldCommand;
    }

    @Override
    public void generateCode(StringBuilder existingStringBuilder, Command commonCommand, Object usedObject, Handlers handlers) {
        Command commandObject = (Command) usedObject;
        handlers.SHARED_HANDLER.get(SharedHandlerType.MODIFIER)
                .generateCode(existingStringBuilder, commonCommand, commandObject.getPayload()[2], handlers);
        // No space is added before static, unlike the space the instance-field handler adds after
        // the modifiers.
        existingStringBuilder.append("static ");
        handlers.SHARED_HANDLER.get(SharedHandlerType.TYPE)
                .generateCode(existingStringBuilder, commonCommand, commandObject.getPayload()[1], handlers);
        existingStringBuilder.append(" ");
        handlers.SHARED_HANDLER.get(SharedHandlerType.METHOD_NAME)
                .generateCode(existingStringBuilder, commonCommand, commandObject.getPayload()[0], handlers);
        existingStringBuilder.append(" = ");
        // The body handler receives the whole command, class name in slot 3 included.
        handlers.SHARED_BODY_HANDLER.get(CommandType.GET_STATIC_FIELD)
                .generateCode(existingStringBuilder, commonCommand, commandObject, handlers);
    }
}
