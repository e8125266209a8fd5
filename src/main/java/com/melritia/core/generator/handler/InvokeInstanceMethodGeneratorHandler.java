/*
 * Turns a reflected non-static method into an INVOKE_INSTANCE_METHOD command and renders that
 * command as a method declaration. generateCommand fills a fixed payload: [0] name, [1] return
 * type, [2] modifier, [3] parameter type array, [4] parameter name array. generateCode depends on
 * those exact indexes, so both methods must change together.
 */
package com.melritia.core.generator.handler;

import com.melritia.core.generator.handler.shared.IHandler;
import com.melritia.core.generator.internal.CommonGenerator;
import com.melritia.core.generator.internal.SharedHandlerType;
import com.melritia.utils.Command;
import com.melritia.utils.CommandType;
import com.melritia.utils.RuntimeName;

import java.lang.reflect.Method;

public class InvokeInstanceMethodGeneratorHandler implements IHandler {
    @Override
    public Object generateCommand(Object analyzedObject, Command parentCommand, Handlers handlers) {
        Method analyzedMethod = (Method) analyzedObject;
        Command invokeInstanceMethodCommand = new Command(RuntimeName.Jvm, CommandType.INVOKE_INSTANCE_METHOD);
        invokeInstanceMethodCommand = invokeInstanceMethodCommand.addArgToPayload(analyzedMethod.getName());

        // The return type is stored as the return-type handler's command for the raw class name
        // from getName, for example int.class.getName() gives "int".
        invokeInstanceMethodCommand = invokeInstanceMethodCommand.addArgToPayload(handlers.SHARED_HANDLER.get(SharedHandlerType.RETURN_TYPE)
                                    .generateCommand(analyzedMethod.getReturnType().getName(), invokeInstanceMethodCommand, handlers));

        invokeInstanceMethodCommand = invokeInstanceMethodCommand.addArgToPayload(handlers.SHARED_HANDLER.get(SharedHandlerType.MODIFIER)
                                .generateCommand(analyzedMethod.getModifiers(), invokeInstanceMethodCommand, handlers));

        // Both arrays have one slot per parameter and stay index-aligned, so entry i of each
        // describes parameter i; for a method without parameters both are empty.
        Object[] parameterTypes = new Object[analyzedMethod.getParameterCount()];
        Object[] parameterNames = new Object[analyzedMethod.getParameterCount()];

        for (int i = 0; i < analyzedMethod.getParameterCount(); i++) {
            parameterTypes[i] = handlers.SHARED_HANDLER.get(SharedHandlerType.TYPE).generateCommand(analyzedMethod.getParameterTypes()[i].getName(),
                               invokeInstanceMethodCommand, handlers);

            // Parameter.getName yields arg0, arg1 and so on unless the class was compiled with
            // parameter names retained.
            parameterNames[i] = handlers.SHARED_HANDLER.get(SharedHandlerType.ARGUMENT_NAME).generateCommand(analyzedMethod.getParameters()[i].getName(),
                invokeInstanceMethodCommand, handlers);
        }

        invokeInstanceMethodCommand = invokeInstanceMethodCommand.addArgToPayload(parameterTypes).addArgToPayload(parameterNames);

        return invokeInstanceMethodCommand;
    }

    @Override
    public void generateCode(StringBuilder existingStringBuilder, Command commonCommand, Object usedObject, Handlers handlers) {
        Command invokeInstanceMethodCommand = (Command) usedObject;

        // Output order is modifier, return type, name, then arguments, matching a Java method
        // header, so payload[2] is written first although it was added last of the three.
        handlers.SHARED_HANDLER.get(SharedHandlerType.MODIFIER).generateCode(existingStringBuilder, commonCommand,
                                                                             invokeInstanceMethodCommand.getPayload()[2], handlers);

        handlers.SHARED_HANDLER.get(SharedHandlerType.TYPE).generateCode(existingStringBuilder, commonCommand,
                                                                         invokeInstanceMethodCommand.getPayload()[1], handlers);

        handlers.SHARED_HANDLER.get(SharedHandlerType.METHOD_NAME).generateCode(existingStringBuilder, commonCommand,
                                                                                invokeInstanceMethodCommand.getPayload()[0], handlers);
        CommonGenerator.processMethodArguments(existingStringBuilder, commonCommand, (Object[]) invokeInstanceMethodCommand.getPayload()[3],
                                               (Object[]) invokeInstanceMethodCommand.getPayload()[4], handlers);

        // The body handler gets the whole command rather than one entry, so it can read any
        // payload slot it needs.
        handlers.SHARED_HANDLER.get(SharedHandlerType.METHOD_BODY).generateCode(existingStringBuilder, commonCommand, invokeInstanceMethodCommand, handlers);

    }

}
