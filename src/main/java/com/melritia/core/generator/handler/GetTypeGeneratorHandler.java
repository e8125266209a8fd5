/*
 * Turns a reflected class into a GET_TYPE command tree and later renders that tree as Java source.
 * generateCommand stores the class name and the modifier command first, then hands each
 * non-synthetic member to the handler registered for its command type in Handlers, passing the
 * growing GET_TYPE command as the parent. generateCode walks the same payload in order, writes the
 * class header itself and sends every member entry back to its handler by command type.
 */
package com.melritia.core.generator.handler;

import com.melritia.core.generator.handler.shared.IHandler;
import com.melritia.core.generator.internal.SharedHandlerType;
import com.melritia.utils.Command;
import com.melritia.utils.CommandType;
import com.melritia.utils.RuntimeName;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class GetTypeGeneratorHandler implements IHandler {
    @Override
    public Object generateCommand(Object analyzedObject, Command parentCommand, Handlers handlers) {
        // The cast requires analyzedObject to be a Class; any other object throws
        // ClassCastException here.
        Class<?> clazz = (Class<?>) analyzedObject;
        Command getTypeCommand = new Command(RuntimeName.Jvm, CommandType.GET_TYPE);
        // Payload index 0 is the fully qualified class name, and it must be added before any
        // member is handled, because the static-method handler reads the class name from its
        // parent's payload[0].
        getTypeCommand = getTypeCommand.addArgToPayload(clazz.getName());
        getTypeCommand = getTypeCommand.addArgToPayload(handlers.SHARED_HANDLER.get(SharedHandlerType.MODIFIER).generateCommand(clazz.getModifiers(), parentCommand, handlers));
        // getDeclaredMethods covers every access level but only methods declared on this class,
        // not inherited ones; each non-synthetic method passes exactly one of the two static
        // checks below.
        for (Method method : clazz.getDeclaredMethods()) {
            if (!Modifier.isStatic(method.getModifiers()) && !method.isSynthetic()) {
                getTypeCommand = getTypeCommand.addArgToPayload(handlers.GENERATOR_HANDLER.get(CommandType.INVOKE_INSTANCE_METHOD).generateCommand(method,getTypeCommand,handlers));
            }
            if (Modifier.isStatic(method.getModifiers()) && !method.isSynthetic()) {
                getTypeCommand = getTypeCommand.addArgToPayload(handlers.GENERATOR_HANDLER.get(CommandType.INVOKE_STATIC_METHOD).generateCommand(method,getTypeCommand,handlers));
            }
        }
        // Unlike the method loop, getConstructors returns only public constructors.
        for (Constructor<?> constructor : clazz.getConstructors()) {
            if(!constructor.isSynthetic())
            getTypeCommand = getTypeCommand.addArgToPayload(handlers.GENERATOR_HANDLER.get(CommandType.CREATE_INSTANCE).generateCommand(constructor,getTypeCommand,handlers));
        }
        // getFields returns public fields, including inherited ones, so inherited public fields
        // are emitted as members too.
        for (Field field : clazz.getFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                getTypeCommand = getTypeCommand.addArgToPayload(handlers.GENERATOR_HANDLER.get(CommandType.GET_INSTANCE_FIELD).generateCommand(field,getTypeCommand,handlers));
            }
            if (Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                getTypeCommand = getTypeCommand.addArgToPayload(handlers.GENERATOR_HANDLER.get(CommandType.GET_STATIC_FIELD).generateCommand(field,getTypeCommand,handlers));
            }
        }
        return getTypeCommand;
    }


    @Override
    public void generateCode(StringBuilder existingStringBuilder, Command commonCommand, Object usedObject, Handlers handlers) {
        Command getTypeCommand = (Command) usedObject;
        // Payload[0] is the class name; for a class in the default package the package name is
        // empty and no package line is written.
        if (!GeneratorHandler.getPackageName(getTypeCommand.getPayload()[0].toString()).isEmpty()) {
            existingStringBuilder.append("package ").append(GeneratorHandler.getPackageName(getTypeCommand.getPayload()[0].toString())).append(";");
        }
        existingStringBuilder.append(System.getProperty("line.separator"));
        existingStringBuilder.append("import com.melritia.sdk.Melritia;");
        existingStringBuilder.append(System.getProperty("line.separator"));
        existingStringBuilder.append("import com.melritia.sdk.InvocationContext;");
        existingStringBuilder.append(System.getProperty("line.separator"));
        handlers.SHARED_HANDLER.get(SharedHandlerType.MODIFIER).generateCode(existingStringBuilder, commonCommand, getTypeCommand.getPayload()[1], handlers);
        existingStringBuilder.append("class ");
        handlers.SHARED_HANDLER.get(SharedHandlerType.CLASS_NAME).generateCode(existingStringBuilder, commonCommand, getTypeCommand.getPayload()[0].toString(), handlers);
        existingStringBuilder.append("{ ");
        existingStringBuilder.append(System.getProperty("line.separator"));
        handlers.SHARED_HANDLER.get(SharedHandlerType.CLAZZ_INSTANCE).generateCode(existingStringBuilder, commonCommand, getTypeCommand.getPayload()[0], handlers);
        // Members start at index 2, after the name and the modifier entry. Each is a Command
        // rendered by the handler registered for its own command type, so member order in the
        // output follows the reflection order recorded in generateCommand.
        for (int i = 2; i < getTypeCommand.getPayload().length; i++) {
            Command innerCommand = (Command) getTypeCommand.getPayload()[i];
            handlers.GENERATOR_HANDLER.get(innerCommand.getCommandType()).generateCode(existingStringBuilder, commonCommand, innerCommand, handlers);
        }
        existingStringBuilder.append(System.getProperty("line.separator"));
        existingStringBuilder.append("}");
    }
}
