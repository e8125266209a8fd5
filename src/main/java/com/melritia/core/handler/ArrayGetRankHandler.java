/*
 * Counts the array dimensions of payload[0] by walking component types. For example, int[][] gives
 * 2 and a non-array gives 0.
 */
package com.melritia.core.handler;

import com.melritia.utils.Command;

public class ArrayGetRankHandler extends AbstractHandler {

    @Override
    Object process(Command command) throws Exception {

        Object array = command.getPayload()[0];
        int dimensionCount = 0;

        for (Class c = array.getClass(); c.isArray(); c = c.getComponentType()) {
            dimensionCount++;
        }

        return dimensionCount;
    }
}
