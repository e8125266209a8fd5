/*
 * Stand-in for the native transmitter library, the compiled core that the jar's Native binaries
 * carry. The real one carries commands to the other runtimes (CLR, .NET Core, Perl, Ruby, Node.js,
 * Python) and to runtimes over TCP and WebSocket, and asks the licence server to activate a key;
 * none of those can be had here. This stand-in answers every command with this project's own JVM
 * handler, and, like the licence server, refuses every key.
 */
package com.melritia.core.transmitter;

import com.melritia.core.handler.Handler;
import com.melritia.utils.Command;
import com.melritia.utils.connectiondata.IConnectionData;

public class Transmitter {

    private static String configSource;
    private static String melritiaWorkingDirectory;

    public static Command sendCommand(Command command, IConnectionData connectionData) {
        return new Handler().handleCommand(command);
    }

    public static int activate(String licenseKey) {
        throw new IllegalStateException("License key was refused by the licence server");
    }

    public static void setConfigSource(String source) {
        configSource = source;
    }

    public static void setMelritiaWorkingDirectory(String path) {
        melritiaWorkingDirectory = path;
    }
}
