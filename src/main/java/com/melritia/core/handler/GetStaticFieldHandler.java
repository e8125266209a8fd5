package com.melritia.core.handler;

import com.melritia.utils.Command;
import com.melritia.utils.exceptions.MelritiaArgumentsMismatchException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Returns static field of the given class
 */
public class GetStaticFieldHandler extends AbstractHandler {

    @SuppressWarnings("FieldCanBeLocal")
    private final int requiredArgumentsCount = 2;

    @Override
    public Object process(Command command) throws Exception {

        if (command.getPayload().length < requiredArgumentsCount) {
            throw new MelritiaArgumentsMismatchException(this.getClass().getName(), requiredArgumentsCount);
        }

        // payload[0] must be a Class, not an instance.
        Class<?> classToLoad = (Class<?>) command.getPayload()[0];
        String field = command.getPayload()[1].toString();

        // get(null) works only for static fields, and an instance field throws.
        return getDeclaredField(classToLoad, field).get(null);
    }

    /**
     * The static field setter looks its field up here too, with the same hint.
     */
    static Field getDeclaredField(Class<?> classToLoad, String field) throws NoSuchFieldException {
        try {
                // Only fields declared on this class are searched, not those of superclasses.
                return classToLoad.getDeclaredField(field);
        } catch (NoSuchFieldException e){
            Field[] fields = classToLoad.getDeclaredFields();
            StringBuilder message = new StringBuilder("Field " + field + " not found in class " + classToLoad.getName() + ". Available static fields:\n");
            for(Field f: fields) {
                // The hint lists only static fields.
                if (Modifier.isStatic(f.getModifiers())) {
                    message.append(f.getName()).append("\n");
                }
            }
            throw new NoSuchFieldException(message.toString());
        }
    }
}
