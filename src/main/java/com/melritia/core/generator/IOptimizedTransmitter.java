/*
 * Contract for generated transmitters that run a payload array, plus one shared map of instances.
 */
package com.melritia.core.generator;

import java.util.HashMap;

public interface IOptimizedTransmitter {

    HashMap<Integer,Object> optimizedClasses = new HashMap<>();

    /**
     * Executes the compiled optimized transmitter
     */
    Object execute(Object[] payload);
}
