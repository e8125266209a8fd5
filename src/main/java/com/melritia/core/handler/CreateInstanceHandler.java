/*
 * Creates an object of the Class in payload[0], passing any further payload items to a public
 * constructor. The constructor is first looked up with types from
 * HandlerUtils.getArgumentTypesAsPrimitives, then with types from getArgumentTypesAsBoxed. If both
 * lookups fail, the handler throws a message listing the class's public constructors.
 */
package com.melritia.core.handler;

import com.melritia.utils.Command;
import com.melritia.utils.HandlerUtils;
import com.melritia.utils.exceptions.MelritiaArgumentsMismatchException;

import java.lang.reflect.Constructor;
import java.util.Arrays;

/**
 * Class responsible for creating instances of classes
 */
public class CreateInstanceHandler extends AbstractHandler {

    @SuppressWarnings("FieldCanBeLocal")
    private final int requiredArgumentsCount = 1;

    /**
     * Creates a new object instance
     *
     * @param command Payload.get(0) - the class to create instance from
     *                Payload.get(1..) - params for the constructor (optional)
     * @return the created object
     * @throws Exception if any Exception occures
     */
    @Override
    public Object process(Command command) throws Exception {

        if (command.getPayload().length < requiredArgumentsCount) {
            throw new MelritiaArgumentsMismatchException(this.getClass().getName(), requiredArgumentsCount);
        }

        Class<?> objectClass = (Class<?>) command.getPayload()[0];
        // Class.newInstance needs an accessible no-argument constructor, and it rethrows any
        // exception that constructor throws without wrapping it.
        if (command.getPayload().length == 1) {
            return objectClass.newInstance();
        }
        Object[] arguments = Arrays.stream(command.getPayload()).skip(1).toArray();
        try {
            Class<?>[] argumentTypes = HandlerUtils.getArgumentTypesAsPrimitives(arguments);
            // getConstructor finds only public constructors whose parameter types match exactly,
            // with no widening or subtype search. A mismatch here falls through to the second type
            // list.
            Constructor<?> constructor = objectClass.getConstructor(argumentTypes);
            return constructor.newInstance(arguments);
        } catch (NoSuchMethodException e){
            try {
                Class<?>[] argumentTypes = HandlerUtils.getArgumentTypesAsBoxed(arguments);
                Constructor<?> constructor = objectClass.getConstructor(argumentTypes);
                return constructor.newInstance(arguments);
            } catch (NoSuchMethodException ex){
                // Only public constructors are listed, the same set getConstructor searches.
                Constructor<?>[] constructors = objectClass.getConstructors();
                StringBuilder message = new StringBuilder("Constructor with arguments " + Arrays.toString(arguments) + " not found in class " + objectClass.getName() + ". Available constructors:\n");
                for (Constructor<?> constructor : constructors) {
                    message.append(constructor.getName()).append(" with arguments ").append(Arrays.toString(constructor.getParameterTypes())).append("\n");
                }
                throw new NoSuchMethodException(message.toString());
            }
        }
    }
}
