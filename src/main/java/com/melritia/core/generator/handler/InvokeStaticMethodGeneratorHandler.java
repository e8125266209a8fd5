/*
 * Turns a reflected static method into an INVOKE_STATIC_METHOD command and renders it as a static
 * method declaration. It mirrors the instance handler but also records the owning class name,
 * which it takes from the parent command, so generateCommand expects the enclosing GET_TYPE
 * command as parentCommand.
 */
package com.melritia.core.generator.handler;

import com.melritia.core.generator.handler.shared.IHandler;
import com.melritia.core.generator.internal.CommonGenerator;
import com.melritia.core.generator.internal.SharedHandlerType;
import com.melritia.utils.Command;
import com.melritia.utils.CommandType;
import com.melritia.utils.RuntimeName;

import java.lang.reflect.Method;

/**
 * Covers a static method. Payload layout: [0] name, [1] return type, [2] modifier, [3] class name, [4] parameter types, [5] parameter names.
 */
public class InvokeStaticMethodGeneratorHandler implements IHandler {
    @Override
    public Object generateCommand(Object analyzedObject, Command parentCommand, Handlers handlers) {
        Method analyzedMethod = (Method) analyzedObject;
        Command invokeStaticMethodCommand = new Command(RuntimeName.Jvm, CommandType.INVOKE_STATIC_METHOD);
        invokeStaticMethodCommand = invokeStaticMethodCommand.addArgToPayload(analyzedMethod.getName());
        // Return type and modifier are built with the new command as their parent, so the shared
        // handlers see the command under construction, not the GET_TYPE command.
        invokeStaticMethodCommand = invokeStaticMethodCommand.addArgToPayload(handlers.SHARED_HANDLER.get(SharedHandlerType.RETURN_TYPE).generateCommand(analyzedMethod.getReturnType().getName(),invokeStaticMethodCommand,handlers));
        invokeStaticMethodCommand = invokeStaticMethodCommand.addArgToPayload(handlers.SHARED_HANDLER.get(SharedHandlerType.MODIFIER).generateCommand(analyzedMethod.getModifiers(),invokeStaticMethodCommand,handlers));
        // The input is the class name, the parent's payload[0]. This entry is why the parameter
        // arrays sit one index later than in the instance handler.
        invokeStaticMethodCommand = invokeStaticMethodCommand.addArgToPayload(handlers.SHARED_HANDLER.get(SharedHandlerType.CLASS_NAME).generateCommand(parentCommand.getPayload()[0],invokeStaticMethodCommand,handlers));
        Object[] parameterTypes = new Object[analyzedMethod.getParameterCount()]   ;
        Object[] parameterNames = new Object[analyzedMethod.getParameterCount()];
        // Types and names are filled in the same pass, keeping index i of both arrays on parameter
        // i; names come from Parameter.getName, which gives arg0, arg1 and so on when the class
        // file lacks parameter names.
        for (int i = 0; i < analyzedMethod.getParameterCount(); i++) {
            parameterTypes[i] = handlers.SHARED_HANDLER.get(SharedHandlerType.TYPE).generateCommand(analyzedMethod.getParameterTypes()[i].getName(),invokeStaticMethodCommand,handlers);
            parameterNames[i] = handlers.SHARED_HANDLER.get(SharedHandlerType.ARGUMENT_NAME).generateCommand(analyzedMethod.getParameters()[i].getName(),invokeStaticMethodCommand,handlers);
        }
        invokeStaticMethodCommand = invokeStaticMethodCommand.addArgToPayload(parameterTypes).addArgToPayload(parameterNames);
        return invokeStaticMethodCommand;
    }

    @Override
    public void generateCode(StringBuilder existingStringBuilder, Command commonCommand, Object usedObject, Handlers handlers) {
        Command invokeStaticMethodCommand = (Command) usedObject;
        handlers.SHARED_HANDLER.get(SharedHandlerType.MODIFIER).generateCode(existingStringBuilder,commonCommand,invokeStaticMethodCommand.getPayload()[2],handlers);
        // The static keyword is appended by this handler itself, after whatever the modifier
        // handler writes for payload[2]; the spaces on both sides keep it apart from the modifier
        // and the return type.
        existingStringBuilder.append(" static ");
        handlers.SHARED_HANDLER.get(SharedHandlerType.TYPE).generateCode(existingStringBuilder,commonCommand,invokeStaticMethodCommand.getPayload()[1],handlers);
        handlers.SHARED_HANDLER.get(SharedHandlerType.METHOD_NAME).generateCode(existingStringBuilder,commonCommand, invokeStaticMethodCommand.getPayload()[0],handlers);
        // Index 3 is skipped here; the class name stays in the command for the body handler, which
        // receives the whole command on the next line.
        CommonGenerator.processMethodArguments(existingStringBuilder, commonCommand,(Object[]) invokeStaticMethodCommand.getPayload()[4], (Object[]) invokeStaticMethodCommand.getPayload()[5],handlers);
        handlers.SHARED_HANDLER.get(SharedHandlerType.METHOD_BODY).generateCode(existingStringBuilder, commonCommand, invokeStaticMethodCommand,handlers);
    }
}
