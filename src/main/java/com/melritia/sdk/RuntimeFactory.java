/*
 * Hands out a RuntimeContext for each of the seven runtimes, all on the connection data given at
 * construction, and builds a new context on every call. Interpreter handles only a Jvm command on
 * InMemoryConnectionData inside this process; every other pairing goes through the Transmitter.
 */
package com.melritia.sdk;

import com.melritia.utils.RuntimeName;
import com.melritia.utils.connectiondata.IConnectionData;

/**
 * Gives the context of each runtime on one connection.
 */
public class RuntimeFactory {

    private final IConnectionData connectionData;

    public RuntimeFactory(IConnectionData connectionData) {
        this.connectionData = connectionData;
    }

    public RuntimeContext clr() {
        return RuntimeContext.getInstance(RuntimeName.Clr, connectionData);
    }

    /**
     * On an in-memory connection, this is the one runtime whose commands are handled in this
     * process.
     */
    public RuntimeContext jvm() {
        return RuntimeContext.getInstance(RuntimeName.Jvm, connectionData);
    }

    public RuntimeContext netcore() {
        return RuntimeContext.getInstance(RuntimeName.Netcore, connectionData);
    }

    public RuntimeContext perl() {
        return RuntimeContext.getInstance(RuntimeName.Perl, connectionData);
    }

    public RuntimeContext ruby() {
        return RuntimeContext.getInstance(RuntimeName.Ruby, connectionData);
    }

    public RuntimeContext nodejs() {
        return RuntimeContext.getInstance(RuntimeName.Nodejs, connectionData);
    }

    public RuntimeContext python() {
        return RuntimeContext.getInstance(RuntimeName.Python, connectionData);
    }
}
