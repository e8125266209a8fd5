/*
 * Resolves a public method of a given class into a Method object without invoking it. The payload
 * holds the class, the method name, then zero or more parameter types. Handler.ParseResponse
 * stores the returned Method as a reference. A failed lookup becomes an error that lists every
 * public method of the class.
 */
package com.melritia.core.handler;

import com.melritia.utils.Command;
import com.melritia.utils.exceptions.MelritiaArgumentsMismatchException;

import java.lang.reflect.Method;
import java.util.Arrays;

public class GetStaticMethodAsDelegateHandler extends AbstractHandler {

    private final int requiredArgumentsCount = 2;

    @Override
    public Object process(Command command) throws Exception {
        if (command.getPayload().length < requiredArgumentsCount) {
            throw new MelritiaArgumentsMismatchException(this.getClass().getName(), requiredArgumentsCount);
        }
        Class<?> classToLoad = (Class<?>) command.getPayload()[0];
        String methodToInvoke = command.getPayload()[1].toString();
        // Everything after the name must be a Class. For [Math.class, "max", int.class, int.class]
        // this yields [int, int], and getMethod finds max(int, int). An empty tail selects the
        // no-argument overload.
        Class<?>[] argumentsTypes = Arrays.stream(command.getPayload()).skip(2).toArray(Class<?>[]::new);
        Method foundMethod;
        try {
            foundMethod = classToLoad.getMethod(methodToInvoke, argumentsTypes);
        } catch (NoSuchMethodException e) {
            Method[] methods = classToLoad.getMethods();
            StringBuilder message = new StringBuilder("Method " + methodToInvoke + " with arguments " + Arrays.toString(argumentsTypes) + " not found in class " + classToLoad.getName() + ". Available methods:\n");
            for (Method method : methods) {
                message.append(method.getName()).append(" with arguments ").append(Arrays.toString(method.getParameterTypes())).append("\n");
            }
            throw new NoSuchMethodException(message.toString());
        }
        return foundMethod;
    }
}
