package com.melritia.core.handler;

import com.melritia.utils.Command;
import com.melritia.utils.exceptions.MelritiaArgumentsMismatchException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Returns field of the given object
 */
public class GetInstanceFieldHandler extends AbstractHandler {

    @SuppressWarnings("FieldCanBeLocal")
    private final int requiredArgumentsCount = 2;

    @Override
    public Object process(Command command) throws Exception {

        // Needs the target object and a field name, and further entries are ignored.
        if (command.getPayload().length < requiredArgumentsCount) {
            throw new MelritiaArgumentsMismatchException(this.getClass().getName(), requiredArgumentsCount);
        }

        Object instance = command.getPayload()[0];
        String fieldString = command.getPayload()[1].toString();

        // A non-public field fails on get with IllegalAccessException.
        return getDeclaredField(instance, fieldString).get(instance);
    }

    /**
     * The instance field setter looks its field up here too, with the same hint.
     */
    static Field getDeclaredField(Object instance, String fieldString) throws NoSuchFieldException {
        try {
            // Only fields declared on the object's own runtime class are searched, not inherited
            // ones.
            return instance.getClass().getDeclaredField(fieldString);
        } catch (NoSuchFieldException e) {
            Field[] fields = instance.getClass().getDeclaredFields();
            StringBuilder message = new StringBuilder("Field " + fieldString + " not found in class " + instance.getClass().getName() + ". Available fields:\n");
            for (Field f : fields) {
                // The hint lists only public fields.
                if (Modifier.isPublic(f.getModifiers())) {
                    message.append(f.getName()).append("\n");
                }
            }
            throw new NoSuchFieldException(message.toString());
        }
    }
}
