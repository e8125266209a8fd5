/*
 * Invokes a public method on a given object by name, choosing the overload from the runtime
 * arguments. The payload is the target, the method name, then the arguments. Lookup tries two
 * parameter-type arrays from HandlerUtils before failing with a list of every public method.
 */
package com.melritia.core.handler;

import com.melritia.utils.Command;
import com.melritia.utils.HandlerUtils;
import com.melritia.utils.exceptions.MelritiaArgumentsMismatchException;

import java.lang.reflect.Method;
import java.util.Arrays;

public class InvokeInstanceMethodHandler extends AbstractHandler {

    private final int requiredArgumentsCount = 2;

    @Override
    Object process(Command command) throws Exception {

        if (command.getPayload().length < requiredArgumentsCount) {
            throw new MelritiaArgumentsMismatchException(this.getClass().getName(), requiredArgumentsCount);
        }
        Object instance = command.getPayload()[0];
        String methodToInvoke = command.getPayload()[1].toString();
        Object[] arguments = Arrays.stream(command.getPayload()).skip(2).toArray();
        Method foundMethod;
        try {
            // getMethod matches parameter types exactly, so a method declared with int and one
            // declared with Integer need different type arrays. The primitive form is tried first,
            // and the boxed form only if that finds nothing.
            Class<?>[] argumentTypesAsPrimitives = HandlerUtils.getArgumentTypesAsPrimitives(arguments);
            foundMethod = instance.getClass().getMethod(methodToInvoke, argumentTypesAsPrimitives);
        } catch (NoSuchMethodException e) {
            try {
                Class<?>[] argumentTypesAsBoxed = HandlerUtils.getArgumentTypesAsBoxed(arguments);
                foundMethod = instance.getClass().getMethod(methodToInvoke, argumentTypesAsBoxed);
            } catch (NoSuchMethodException e2) {
                Method[] methods = instance.getClass().getMethods();
                // Unlike the generic handlers, this message shows the argument values rather than
                // the types that were tried.
                StringBuilder message = new StringBuilder("Method " + methodToInvoke + " with arguments " + Arrays.toString(arguments) + " not found in class " + instance.getClass().getName() + ". Available methods:\n");
                for (Method method : methods) {
                    message.append(method.getName()).append(" with arguments ").append(Arrays.toString(method.getParameterTypes())).append("\n");
                }
                throw new NoSuchMethodException(message.toString());
            }
        }
        // Method.invoke unboxes wrapper arguments for primitive parameters, so the same arguments
        // array serves whichever lookup succeeded.
        return foundMethod.invoke(instance, arguments);
    }
}
