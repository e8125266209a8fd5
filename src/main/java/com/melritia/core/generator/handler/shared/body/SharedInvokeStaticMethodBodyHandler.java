/*
 * Writes the body of a generated method that calls a static method through the in-memory runtime.
 * Slot 3 of the payload names the owning type, slot 0 the method, slot 1 the return type and slot
 * 5 the argument list. Return types that are neither JType nor arrays keep the InvocationContext,
 * wrap it in the generated class and return that object, while the others get the unwrapped value.
 * generateCommand passes its input through unchanged.
 */
package com.melritia.core.generator.handler.shared.body;

import com.melritia.core.generator.handler.Handlers;
import com.melritia.core.generator.handler.shared.IHandler;
import com.melritia.core.generator.internal.CommonGenerator;
import com.melritia.core.generator.internal.SharedHandlerType;
import com.melritia.utils.Command;
import com.melritia.utils.JType;

import java.util.Arrays;

public class SharedInvokeStaticMethodBodyHandler implements IHandler {

    @Override
    public Object generateCommand(Object analyzedObject, Command parentCommand, Handlers handlers) {
        return analyzedObject;
    }

    @Override
    public void generateCode(StringBuilder existingStringBuilder, Command commonCommand, Object usedObject, Handlers handlers) {
        // Throws ClassCastException unless a Command is passed, and the payload must hold at least
        // six slots because slot 5 is read.
        Command methodCommand = (Command) usedObject;

        // This is the same split as in the instance-method handler: return types that are neither
        // JType nor arrays are wrapped in their generated class, and the others are unwrapped with
        // getValue().
        if (Arrays.stream(JType.values())
                .noneMatch(type -> methodCommand.getPayload()[1].equals(type.ordinal()))
                && !methodCommand.getPayload()[1].toString().startsWith("[")) {

            existingStringBuilder.append("InvocationContext result = ");
            // Both branches build the same Melritia.inMemory().runtime().getType("T") prefix, and
            // only what follows execute() differs.
            existingStringBuilder.append("Melritia.inMemory().");
            existingStringBuilder.append(commonCommand.getRuntimeName().toString().toLowerCase());
            existingStringBuilder.append("()");
            existingStringBuilder.append(".");
            existingStringBuilder.append("getType(");
            existingStringBuilder.append("\"");
            // Slot 3 is written inside quotes as is, so the type name reaches getType as a string
            // literal.
            existingStringBuilder.append(methodCommand.getPayload()[3]);
            existingStringBuilder.append("\"");
            existingStringBuilder.append(")");
            existingStringBuilder.append(".");
            existingStringBuilder.append("invokeStaticMethod(");
            existingStringBuilder.append("\"");
            existingStringBuilder.append(methodCommand.getPayload()[0]);
            existingStringBuilder.append("\"");
            // A comma separates the method name from the arguments only when slot 5 is non-empty.
            // Two arguments give invokeStaticMethod("m", followed by their names, while an empty
            // array adds no comma after the name.
            existingStringBuilder.append(((Object[]) methodCommand.getPayload()[5]).length > 0 ? ", " : "");
            // Slot 5 must be an Object[], and the argument names are written straight into the
            // builder.
            CommonGenerator.processMethodArgumentsNames(existingStringBuilder, commonCommand, (Object[]) methodCommand.getPayload()[5], handlers);
            existingStringBuilder.append(").");
            existingStringBuilder.append("execute()");
            existingStringBuilder.append(";");
            // The context is stored in a local named result, the exact name that the constructor
            // call below passes on.
            existingStringBuilder.append(System.getProperty("line.separator"));

            // CLASS_NAME is written twice, so for a class named Foo this yields Foo classInstance
            // = new Foo(result); followed by the return.
            handlers.SHARED_HANDLER.get(SharedHandlerType.CLASS_NAME).generateCode(existingStringBuilder, commonCommand, methodCommand.getPayload()[1], handlers);
            existingStringBuilder.append(" classInstance = ");
            existingStringBuilder.append("new");
            existingStringBuilder.append(" ");
            handlers.SHARED_HANDLER.get(SharedHandlerType.CLASS_NAME).generateCode(existingStringBuilder, commonCommand, methodCommand.getPayload()[1], handlers);
            existingStringBuilder.append("(result);");
            existingStringBuilder.append(System.getProperty("line.separator"));
            existingStringBuilder.append("return classInstance;");

        } else {

            // RETURN_TYPE output precedes the call. Because this line ends with getValue(), the
            // unwrapped value, not the context, is what it receives. A void method has none.
            if (!methodCommand.getPayload()[1].equals(JType.COMMAND.ordinal())) {
                handlers.SHARED_HANDLER.get(SharedHandlerType.RETURN_TYPE).generateCode(existingStringBuilder, commonCommand, methodCommand.getPayload()[1], handlers);
            }
            existingStringBuilder.append("Melritia.inMemory().");
            existingStringBuilder.append(commonCommand.getRuntimeName().toString().toLowerCase());
            existingStringBuilder.append("()");
            existingStringBuilder.append(".");
            existingStringBuilder.append("getType(");
            existingStringBuilder.append("\"");
            existingStringBuilder.append(methodCommand.getPayload()[3]);
            existingStringBuilder.append("\"");
            existingStringBuilder.append(")");
            existingStringBuilder.append(".");
            existingStringBuilder.append("invokeStaticMethod(");
            existingStringBuilder.append("\"");
            existingStringBuilder.append(methodCommand.getPayload()[0]);
            existingStringBuilder.append("\"");
            // The same comma rule as in the wrapping branch applies to slot 5.
            existingStringBuilder.append(((Object[]) methodCommand.getPayload()[5]).length > 0 ? ", " : "");
            CommonGenerator.processMethodArgumentsNames(existingStringBuilder, commonCommand, (Object[]) methodCommand.getPayload()[5], handlers);
            existingStringBuilder.append(").");
            existingStringBuilder.append("execute()");
            existingStringBuilder.append(".");
            existingStringBuilder.append("getValue()");
            existingStringBuilder.append(";");
            // This statement ends with a line separator, unlike the wrapping branch, whose final
            // return has none.
            existingStringBuilder.append(System.getProperty("line.separator"));
        }
    }
}
