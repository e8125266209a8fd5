package com.melritia.core.interpreter;

import com.melritia.core.handler.Handler;
import com.melritia.core.transmitter.Transmitter;
import com.melritia.utils.Command;
import com.melritia.utils.RuntimeName;
import com.melritia.utils.connectiondata.IConnectionData;
import com.melritia.utils.connectiondata.InMemoryConnectionData;

/**
 * Sends a command where it is handled: a JVM command on an in-memory connection in this process,
 * every other command through the Transmitter.
 */
public class Interpreter {

    public Command execute(Command command, IConnectionData connectionData) {
        if (command.getRuntimeName() == RuntimeName.Jvm && connectionData instanceof InMemoryConnectionData) {
            return new Handler().handleCommand(command);
        }
        return Transmitter.sendCommand(command, connectionData);
    }
}
