/*
 * Finds a public method, inherited ones included, on the runtime class of payload[0]. The name
 * comes from payload[1] and the parameter types from the remaining items. It returns the Method
 * object itself without calling it. When no method matches, it throws a message listing every
 * public method of that class.
 */
package com.melritia.core.handler;

import com.melritia.utils.Command;
import com.melritia.utils.exceptions.MelritiaArgumentsMismatchException;

import java.lang.reflect.Method;
import java.util.Arrays;

public class GetInstanceMethodAsDelegateHandler extends AbstractHandler {

    @SuppressWarnings("FieldCanBeLocal")
    private final int requiredArgumentsCount = 2;

    @Override
    Object process(Command command) throws Exception {
        if (command.getPayload().length < requiredArgumentsCount) {
            throw new MelritiaArgumentsMismatchException(this.getClass().getName(), requiredArgumentsCount);
        }

        Object instance = command.getPayload()[0];
        String methodToInvoke = command.getPayload()[1].toString();

        // Every item after the name must be a Class, or building the array throws
        // ArrayStoreException. For example, payload {list, "add", Object.class} looks up
        // add(Object).
        Class<?>[] argumentsTypes = Arrays.stream(command.getPayload()).skip(2).toArray(Class[]::new);
        try {
            return instance.getClass().getMethod(methodToInvoke, argumentsTypes);
        } catch (NoSuchMethodException e) {
            Method[] methods = instance.getClass().getMethods();
            StringBuilder message = new StringBuilder("Method " + methodToInvoke + " with arguments types" + Arrays.toString(argumentsTypes) + " not found in class " + instance.getClass().getName() + ". Available methods:\n");
            for (Method method : methods) {
                message.append(method.getName()).append(" with arguments ").append(Arrays.toString(method.getParameterTypes())).append("\n");
            }
            throw new NoSuchMethodException(message.toString());
        }
    }
}
