/*
 * Describes a constructor as a CREATE_INSTANCE command and later emits Java source for it.
 * generateCommand builds a payload of class name, modifiers, parameter types and parameter names,
 * each produced by a shared handler. generateCode reads those slots by index in a different order:
 * modifiers before class name, then the arguments and the body.
 */
package com.melritia.core.generator.handler;

import com.melritia.core.generator.handler.shared.IHandler;
import com.melritia.core.generator.internal.CommonGenerator;
import com.melritia.core.generator.internal.SharedHandlerType;
import com.melritia.utils.Command;
import com.melritia.utils.CommandType;
import com.melritia.utils.RuntimeName;

import java.lang.reflect.Constructor;

public class CreateInstanceGeneratorHandler implements IHandler {


    @Override
    public Object generateCommand(Object analyzedObject, Command parentCommand, Handlers handlers) {
        // The class name comes from slot 0 of the parent command, so the parent must already carry
        // its class name there.
        Constructor<?> analyzedConstructor = (Constructor<?>) analyzedObject;
        Command createInstanceCommand = new Command(RuntimeName.Jvm, CommandType.CREATE_INSTANCE);
        createInstanceCommand = createInstanceCommand.addArgToPayload(handlers.SHARED_HANDLER.get(SharedHandlerType.CLASS_NAME)
                .generateCommand(parentCommand.getPayload()[0], createInstanceCommand, handlers));
        createInstanceCommand = createInstanceCommand.addArgToPayload(handlers.SHARED_HANDLER.get(SharedHandlerType.MODIFIER)
                .generateCommand(analyzedConstructor.getModifiers(), createInstanceCommand, handlers));
        // Both arrays hold one entry per constructor parameter; for a no-argument constructor they
        // are empty but are still added, so the payload always has four slots.
        Object[] parameterTypes = new Object[analyzedConstructor.getParameterCount()];
        Object[] parameterNames = new Object[analyzedConstructor.getParameterCount()];
        for (int i = 0; i < analyzedConstructor.getParameterCount(); i++) {
            parameterTypes[i] = handlers.SHARED_HANDLER.get(SharedHandlerType.TYPE)
                    .generateCommand(analyzedConstructor.getParameterTypes()[i].getName(), createInstanceCommand, handlers);
            // Parameter.getName yields names such as arg0 unless the class was compiled with
            // parameter metadata.
            parameterNames[i] = handlers.SHARED_HANDLER.get(SharedHandlerType.ARGUMENT_NAME)
                    .generateCommand(analyzedConstructor.getParameters()[i].getName(), createInstanceCommand, handlers);

        }
        createInstanceCommand = createInstanceCommand.addArgToPayload(parameterTypes);
        createInstanceCommand = createInstanceCommand.addArgToPayload(parameterNames);
        return createInstanceCommand;
    }

    @Override
    public void generateCode(StringBuilder existingStringBuilder, Command commonCommand, Object usedObject, Handlers handlers) {
        Command createInstanceCommand = (Command) usedObject;
        handlers.SHARED_HANDLER.get(SharedHandlerType.MODIFIER)
                .generateCode(existingStringBuilder, commonCommand, createInstanceCommand.getPayload()[1], handlers);
        handlers.SHARED_HANDLER.get(SharedHandlerType.CLASS_NAME)
                .generateCode(existingStringBuilder, commonCommand, createInstanceCommand.getPayload()[0], handlers);
        CommonGenerator.processMethodArguments(existingStringBuilder, commonCommand, (Object[]) createInstanceCommand.getPayload()[2],
                (Object[]) createInstanceCommand.getPayload()[3], handlers);
        // The body handler gets the whole command rather than a single slot.
        handlers.SHARED_HANDLER.get(SharedHandlerType.METHOD_BODY)
                .generateCode(existingStringBuilder, commonCommand, createInstanceCommand, handlers);
        existingStringBuilder.append(System.getProperty("line.separator"));
    }
}
