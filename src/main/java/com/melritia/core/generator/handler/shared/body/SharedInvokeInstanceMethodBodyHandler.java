package com.melritia.core.generator.handler.shared.body;

import com.melritia.core.generator.handler.Handlers;
import com.melritia.core.generator.handler.shared.IHandler;
import com.melritia.core.generator.internal.CommonGenerator;
import com.melritia.core.generator.internal.SharedHandlerType;
import com.melritia.utils.Command;
import com.melritia.utils.JType;

import java.util.Arrays;

/**
 * Emits a call of the method named in payload slot 0 on clazzInstance0, which the create-instance
 * body assigns. Slot 1 holds the return type and decides the shape of the body.
 */
public class SharedInvokeInstanceMethodBodyHandler implements IHandler {
    @Override
    public Object generateCommand(Object analyzedObject, Command parentCommand, Handlers handlers) {
        return analyzedObject;
    }

    @Override
    public void generateCode(StringBuilder existingStringBuilder, Command commonCommand, Object usedObject, Handlers handlers) {

        Command methodCommand = (Command) usedObject;

        // A return type outside JType (slot 1 holds no JType ordinal) and not an array is treated
        // as a generated class: the InvocationContext is passed to that class's constructor and the
        // new object is returned. JType and array return types take the else branch.
        if (Arrays.stream(JType.values())
                .noneMatch(type -> methodCommand.getPayload()[1].equals(type.ordinal()))
                && !methodCommand.getPayload()[1].toString().startsWith("[")) {

            existingStringBuilder.append("InvocationContext result = ");
            existingStringBuilder.append("clazzInstance0");
            existingStringBuilder.append(".");
            existingStringBuilder.append("invokeInstanceMethod(");
            existingStringBuilder.append("\"");
            existingStringBuilder.append(methodCommand.getPayload()[0]);
            existingStringBuilder.append("\"");
            // The method name is the first argument to invokeInstanceMethod, and the generated
            // argument names, if any, follow it.
            existingStringBuilder.append(((Object[]) methodCommand.getPayload()[4]).length > 0 ? ", " : "");
            CommonGenerator.processMethodArgumentsNames(existingStringBuilder, commonCommand, (Object[]) methodCommand.getPayload()[4], handlers);
            existingStringBuilder.append(").");
            existingStringBuilder.append("execute()");
            existingStringBuilder.append(";");
            existingStringBuilder.append(System.getProperty("line.separator"));

            handlers.SHARED_HANDLER.get(SharedHandlerType.CLASS_NAME).generateCode(existingStringBuilder, commonCommand, methodCommand.getPayload()[1], handlers);
            existingStringBuilder.append(" classInstance = ");
            existingStringBuilder.append("new");
            existingStringBuilder.append(" ");
            handlers.SHARED_HANDLER.get(SharedHandlerType.CLASS_NAME).generateCode(existingStringBuilder, commonCommand, methodCommand.getPayload()[1], handlers);
            existingStringBuilder.append("(result);");
            existingStringBuilder.append(System.getProperty("line.separator"));
            // No trailing separator is written, because SharedBodyHandler adds the newline before
            // the closing brace.
            existingStringBuilder.append("return classInstance;");

        } else {

            // RETURN_TYPE writes whatever precedes the call expression. In this branch the call
            // ends with getValue(), so the unwrapped value, not the context, is what that prefix
            // receives. A void method returns nothing, so its call stands alone.
            if (!methodCommand.getPayload()[1].equals(JType.COMMAND.ordinal())) {
                handlers.SHARED_HANDLER.get(SharedHandlerType.RETURN_TYPE).generateCode(existingStringBuilder, commonCommand, methodCommand.getPayload()[1], handlers);
            }
            existingStringBuilder.append("clazzInstance0");
            existingStringBuilder.append(".");
            existingStringBuilder.append("invokeInstanceMethod");
            existingStringBuilder.append("(");
            existingStringBuilder.append("\"");
            existingStringBuilder.append(methodCommand.getPayload()[0]);
            existingStringBuilder.append("\"");
            existingStringBuilder.append(((Object[]) methodCommand.getPayload()[4]).length > 0 ? ", " : "");
            CommonGenerator.processMethodArgumentsNames(existingStringBuilder, commonCommand, (Object[]) methodCommand.getPayload()[4], handlers);
            existingStringBuilder.append(").");
            existingStringBuilder.append("execute()");
            existingStringBuilder.append(".");
            existingStringBuilder.append("getValue()");
            existingStringBuilder.append(";");
            existingStringBuilder.append(System.getProperty("line.separator"));
        }
    }
}
