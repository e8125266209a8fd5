package com.melritia.utils.connectiondata;

/**
 * How a runtime is reached.
 */
public interface IConnectionData {
}
