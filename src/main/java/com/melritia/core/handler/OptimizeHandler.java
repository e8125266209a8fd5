/*
 * Handler maps OPTIMIZE to this class, but process always throws UnsupportedOperationException on
 * the JVM.
 */
package com.melritia.core.handler;

import com.melritia.utils.Command;

public class OptimizeHandler extends AbstractHandler {
    @Override
    Object process(Command command) {
        throw new UnsupportedOperationException("Optimize method is not available for JVM");
    }
}
