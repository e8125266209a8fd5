package com.melritia.utils.connectiondata;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * The runtime is reached over TCP at a host and port.
 */
public class TcpConnectionData implements IConnectionData {

    private final InetAddress address;
    private final int port;

    public TcpConnectionData(String hostname, int port) throws UnknownHostException {
        this.address = InetAddress.getByName(hostname);
        this.port = port;
    }
}
