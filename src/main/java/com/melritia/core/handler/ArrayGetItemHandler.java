/*
 * Reads one element from the container in payload[0], choosing the lookup by the container's
 * runtime type. Object arrays take one to three Integer indexes, lists take one Integer index, and
 * maps or dictionaries take a key. The checks run in a fixed order. A primitive array or a null
 * payload[0] matches none of them and ends in the final exception.
 */
package com.melritia.core.handler;

import com.melritia.utils.Command;

import java.util.Arrays;
import java.util.Dictionary;
import java.util.List;
import java.util.Map;

public class ArrayGetItemHandler extends AbstractHandler {

    @Override
    Object process(Command command) throws Exception {

        if (command.getPayload()[0] instanceof Object[]) {
            return getArrayElement(command);
        }

        if (command.getPayload()[0] instanceof List<?>) {
            return getListElement(command);
        }

        if (command.getPayload()[0] instanceof Map<?,?>) {
            return getMapElement(command);
        }

        if (command.getPayload()[0] instanceof Dictionary<?,?>) {
            return getDictionaryElement(command);
        }

        throw new Exception(String.format("Cannot get element from %s",command.getPayload()[0]));
    }

    private Object getArrayElement(Command command) throws Exception {
        // Every item after the container counts as an index. Several indexes may come as separate
        // payload items or packed into one Object[] at payload[1]. For example, payload {arr, new
        // Object[]{1, 2}} gives indexes_copy {1, 2}. A payload holding only the container has no
        // indexes[0], so it fails here with an index-out-of-range error.
        Object[] indexes = Arrays.stream(command.getPayload()).skip(1).toArray();
        Object[] indexes_copy = new Object[0];
        if(indexes[0] instanceof Object[]){
            indexes_copy = new Object[((Object[])indexes[0]).length];
            System.arraycopy(indexes[0], 0, indexes_copy, 0, ((Object[]) indexes[0]).length);
        } else {
            indexes_copy = indexes;
        }
        // The index count decides how many array levels to cast to. Each index must be an Integer,
        // and the array must really be that deep, or the cast throws ClassCastException. A packed
        // empty index array, or more than three indexes, goes to the default branch.
        switch (indexes_copy.length) {
            case 1:
                return ((Object[])command.getPayload()[0])[(Integer) indexes_copy[0]];
            case 2:
                return ((Object[][])command.getPayload()[0])[(Integer) indexes_copy[0]][(Integer) indexes_copy[1]];
            case 3:
                return ((Object[][][])command.getPayload()[0])[(Integer) indexes_copy[0]][(Integer) indexes_copy[1]][(Integer) indexes_copy[2]];
            default:
                throw new Exception(String.format("Cannot get element from %s",command.getPayload()[0]));
        }
    }

    private Object getListElement(Command command) {
        List<?> list = (List<?>) command.getPayload()[0];
        // Only payload[1] is used, and it must be an Integer. List.get throws if the index is
        // outside 0..size-1.
        Integer index = (Integer) command.getPayload()[1];
        return list.get(index);
    }

    private Object getMapElement(Command command) {
        Map<?, ?> map = (Map<?, ?>) command.getPayload()[0];
        Object key = command.getPayload()[1];
        // A missing key gives null, so a caller cannot tell it apart from a key that is mapped to
        // null.
        return map.get(key);
    }

    private Object getDictionaryElement(Command command) {
        Dictionary<?, ?> dict = (Dictionary<?, ?>) command.getPayload()[0];
        Object key = command.getPayload()[1];
        return dict.get(key);
    }
}
