package com.melritia.utils.connectiondata;

/**
 * The runtime is reached over WebSocket at a host address.
 */
public class WsConnectionData implements IConnectionData {

    private final String hostname;

    public WsConnectionData(String hostname) {
        this.hostname = hostname;
    }
}
