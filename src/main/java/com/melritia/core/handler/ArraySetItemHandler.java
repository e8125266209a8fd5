/*
 * Writes one value into the container in payload[0], choosing the write by its runtime type in the
 * same order as the read handler: object arrays, then lists, maps and dictionaries. The payload is
 * the container, then the index or key, then the value. The array path returns 0. The list, map
 * and dictionary paths return the previous value that the collection reports.
 */
package com.melritia.core.handler;

import com.melritia.utils.Command;

import java.util.Dictionary;
import java.util.List;
import java.util.Map;

public class ArraySetItemHandler extends AbstractHandler {

    @Override
    Object process(Command command) throws Exception {

        if (command.getPayload()[0] instanceof Object[]) {
            return setArrayElement(command);
        }

        if (command.getPayload()[0] instanceof List<?>) {
            return setListElement(command);
        }

        if (command.getPayload()[0] instanceof Map<?,?>) {
            return setMapElement(command);
        }

        if (command.getPayload()[0] instanceof Dictionary<?,?>) {
            return setDictionaryElement(command);
        }

        throw new Exception(String.format("Cannot set element from %s",command.getPayload()[0]));
    }

    private Object setArrayElement(Command command) throws Exception {
        Object array = command.getPayload()[0];
        Object[] indexes;
        // Unlike the get handler, several indexes must come packed into one Object[] at
        // payload[1]. A single payload[1] is wrapped as one index, so payload {arr, 2, v} sets
        // arr[2].
        if(command.getPayload()[1] instanceof Object[]){
            indexes = (Object[])command.getPayload()[1];
        } else {
            indexes = new Object[]{command.getPayload()[1]};
        }
        // The value is always payload[2], so a payload with fewer than three items fails here.
        Object value = command.getPayload()[2];

        // The index count decides how many levels to cast to. An array shallower than that fails
        // the cast. A value that does not fit the array's real element type throws
        // ArrayStoreException.
        switch (indexes.length) {
            case 1:
                ((Object[])array)[(Integer) indexes[0]] = value;
                break;
            case 2:
                ((Object[][])array)[( Integer)indexes[0]][( Integer)indexes[1]] = value;
                break;
            case 3:
                ((Object[][][]) array)[( Integer)indexes[0]][( Integer)indexes[1]][( Integer)indexes[2]] = value;
                break;
            default:
                throw new Exception("ArrayGetItemHandler exception");
        }

        return 0;
    }

    private Object setListElement(Command command) {
        if (command.getPayload().length >= 3) {
            Object payload0 = command.getPayload()[0];
            Object payload1 = command.getPayload()[1];

            if (payload0 instanceof List<?> && payload1 instanceof Integer) {
                @SuppressWarnings("unchecked")
                List<Object> list = (List<Object>) payload0;
                Integer index = (Integer) payload1;
                Object value = command.getPayload()[2];

                // List.set can only replace an element, not append one. For a list of size 3,
                // index 3 is refused with this exception.
                if (index >= 0 && index < list.size()) {
                    return list.set(index, value);
                } else {
                    throw new IndexOutOfBoundsException("Index " + index + " is out of bounds for list of size " + list.size());
                }
            } else {
                throw new IllegalArgumentException("Expected a List and an Integer as the first two elements of the payload");
            }
        } else {
            throw new IllegalArgumentException("Payload array must have at least 3 elements");
        }
    }

    private Object setMapElement(Command command) {
        @SuppressWarnings("unchecked")
        Map<Object, Object> map = (Map<Object, Object>) command.getPayload()[0];
        Object key = command.getPayload()[1];
        Object value = command.getPayload()[2];
        // Map.put adds the key if it is absent, so unlike the list path this can grow the
        // container. It returns the old value, or null for a new key.
        return map.put(key, value);
    }

    private Object setDictionaryElement(Command command) {
        @SuppressWarnings("unchecked")
        Dictionary<Object, Object> dict = (Dictionary<Object, Object>) command.getPayload()[0];
        Object key = command.getPayload()[1];
        Object value = command.getPayload()[2];
        // Dictionary.put also adds a new key and returns the previous value, or null.
        return dict.put(key, value);
    }
}
