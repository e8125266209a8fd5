/*
 * Returns the element count of payload[0]. Arrays of any element type are sized by walking their
 * levels, while lists, maps and dictionaries report their own size. Anything else, including null,
 * ends in an exception.
 */
package com.melritia.core.handler;

import com.melritia.utils.Command;

import java.lang.reflect.Array;
import java.util.Dictionary;
import java.util.List;
import java.util.Map;

public class ArrayGetSizeHandler extends AbstractHandler {
    @Override
    Object process(Command command) throws Exception {
        // The null check comes first because getClass is called on payload[0]. The later
        // instanceof checks are already false for null.
        if (command.getPayload()[0] != null && command.getPayload()[0].getClass().isArray()) {
            return getArraySize(command);
        }
        if (command.getPayload()[0] instanceof List<?>) {
            List<?> list = (List<?>) command.getPayload()[0];
            return list.size();
        }
        if (command.getPayload()[0] instanceof Map<?, ?>) {
            Map<?, ?> map = (Map<?, ?>) command.getPayload()[0];
            return map.size();
        }
        if (command.getPayload()[0] instanceof Dictionary<?, ?>) {
            Dictionary<?, ?> dict = (Dictionary<?, ?>) command.getPayload()[0];
            return dict.size();
        }

        throw new Exception(String.format("Cannot get size of %s", command.getPayload()[0]));
    }

    /**
     * Gives the total element count for a rectangular array. It multiplies the lengths found along
     * element 0 at each level, so 3x4 gives 12, for primitive elements too.
     */
    private Integer getArraySize(Command command) throws Exception {
        Object array = command.getPayload()[0];
        int sizeCount = 1;
        // A null at index 0 of a jagged array ends the walk, so only the levels above it count.
        // For example, new Object[2][] with null rows gives 2.
        while (array != null && array.getClass().isArray()) {
            sizeCount = sizeCount * Array.getLength(array);
            // An empty level makes the total 0 and stops the walk, because there is no element 0
            // to step into. For example, new int[3][0] gives 3 * 0 = 0.
            if (Array.getLength(array) == 0) {
                break;
            }
            array = Array.get(array, 0);
        }
        return sizeCount;
    }
}
