/*
 * Calls a public method on an object by name. It matches only an overload whose parameters are all
 * declared Object, one per argument, which is how generic parameters look after erasure. The
 * payload is the target object, the method name, then the arguments. The invoked method's result
 * is returned.
 */
package com.melritia.core.handler;

import com.melritia.utils.Command;
import com.melritia.utils.exceptions.MelritiaArgumentsMismatchException;

import java.lang.reflect.Method;
import java.util.Arrays;

public class InvokeGenericMethodHandler extends AbstractHandler {

    private final int requiredArgumentsCount = 2;

    @Override
    public Object process(Command command) throws Exception {
        if (command.getPayload().length < requiredArgumentsCount) {
            throw new MelritiaArgumentsMismatchException(this.getClass().getName(), requiredArgumentsCount);
        }
        Object instance = command.getPayload()[0];
        String methodToInvoke = command.getPayload()[1].toString();
        Object[] arguments = Arrays.stream(command.getPayload()).skip(2).toArray();
        Class<?>[] parameterTypes = new Class<?>[arguments.length];
        // For an ArrayList with payload [list, "add", x], the lookup is add(Object), which matches
        // add(E) after erasure. An overload declared with a concrete parameter type such as String
        // is never matched.
        Arrays.fill(parameterTypes, Object.class);
        Method foundMethod;
        try {
            foundMethod = instance.getClass().getMethod(methodToInvoke, parameterTypes);
        } catch (NoSuchMethodException e) {
            // On failure the message lists every public method's name with its parameter types, so
            // the caller can pick a signature that exists.
            Method[] methods = instance.getClass().getMethods();
            StringBuilder message = new StringBuilder("Method " + methodToInvoke + " with arguments " + Arrays.toString(parameterTypes) + " not found in class " + instance.getClass().getName() + ". Available methods:\n");
            for (Method method : methods) {
                message.append(method.getName()).append(" with arguments ").append(Arrays.toString(method.getParameterTypes())).append("\n");
            }
            throw new NoSuchMethodException(message.toString());
        }
        return foundMethod.invoke(instance, arguments);
    }
}
