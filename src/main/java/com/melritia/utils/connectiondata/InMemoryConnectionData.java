package com.melritia.utils.connectiondata;

/**
 * The runtime runs in this process.
 */
public class InMemoryConnectionData implements IConnectionData {
}
