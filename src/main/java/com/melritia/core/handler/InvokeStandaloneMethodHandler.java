/*
 * Handler registers this class for INVOKE_STANDALONE_METHOD, but process always throws
 * UnsupportedOperationException, so such commands produce an error on the JVM.
 */
package com.melritia.core.handler;

import com.melritia.utils.Command;

public class InvokeStandaloneMethodHandler extends AbstractHandler {

    private final int requiredArgumentsCount = 1;

    @Override
    public Object process(Command command) throws Exception {
        throw new UnsupportedOperationException("InvokeStandaloneMethodHandler is not implemented in Java");
    }
}
