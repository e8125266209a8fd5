/*
 * Tests the SDK's entry points. A JSON config written to a temp folder defines named runtimes with
 * inMemory, pipe, tcp and webSocket channels, and ConfigRuntimeFactory must serve the supported
 * ones and refuse the others. The other tests cover a refused activation, the runtime info string
 * and contexts built directly over tcp and in memory.
 */
package com.melritia.sdk;

import com.melritia.sdk.tools.ActivationHelper;
import com.melritia.utils.connectiondata.TcpConnectionData;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MelritiaTest {

    /**
     * The modules path is relative, and the pipe channel type is one the factory refuses.
     */
    private static final String CONFIG = "{ \"licenseKey\": \"test-key\", \"runtimes\": {"
            + " \"jvm\": [ { \"name\": \"default\", \"channel\": { \"type\": \"inMemory\" } },"
            + "   { \"name\": \"withLibs\", \"modules\": \"lib/missing.jar\", \"channel\": { \"type\": \"inMemory\" } },"
            + "   { \"name\": \"pipe\", \"channel\": { \"type\": \"pipe\" } } ],"
            + " \"netcore\": [ { \"name\": \"remote\", \"channel\": { \"type\": \"tcp\", \"host\": \"localhost\", \"port\": 8090 } } ],"
            + " \"python\": [ { \"name\": \"web\", \"channel\": { \"type\": \"webSocket\", \"host\": \"ws://localhost:8091/ws\" } } ] } }";

    /**
     * Math.abs(-2) gives 2, the value every runtime below must answer.
     */
    private static Object abs(RuntimeContext runtime) {
        return runtime.getType("java.lang.Math").invokeStaticMethod("abs", -2).execute().getValue();
    }

    @Test
    void configFileChannels(@TempDir Path folder) throws Exception {
        String path = Files.write(folder.resolve("melritia.json"), CONFIG.getBytes(StandardCharsets.UTF_8)).toString();
        ConfigRuntimeFactory factory = Melritia.withConfig(path);
        assertEquals(2, abs(factory.jvm("default")));
        // The netcore and python runtimes still resolve java.lang.Math because
        // Transmitter.sendCommand, as shown, hands every command to the JVM Handler whatever the
        // connection data.
        assertEquals(2, abs(factory.netcore("remote")));
        assertEquals(2, abs(factory.python("web")));

        assertEquals("Invalid connection type", assertThrows(RuntimeException.class, () -> factory.jvm("pipe")).getMessage());
        assertTrue(assertThrows(RuntimeException.class, () -> factory.jvm("absent")).getMessage().contains("absent"));
        // The relative module path is resolved against the config file's folder, so the message
        // holds the absolute path.
        String missingModule = assertThrows(RuntimeException.class, () -> factory.jvm("withLibs")).getMessage();
        assertTrue(missingModule.contains(folder.toAbsolutePath().resolve("lib/missing.jar").toString()), missingModule);
    }

    @Test
    void activationIsRefusedAndTheKeyKept() {
        // Transmitter.activate throws for every key, yet the key must still be stored in
        // ActivationHelper.
        assertThrows(RuntimeException.class, () -> Melritia.activate("my-key"));
        assertEquals("my-key", ActivationHelper.getTemporaryLicenseKey());
    }

    @Test
    void runtimeInfoNamesTheJavaVersion() {
        assertTrue(Melritia.getRuntimeInfo().contains(System.getProperty("java.version")));
    }

    @Test
    void connectionsThroughTheTransmitter() throws Exception {
        assertEquals(2, abs(Melritia.tcp(new TcpConnectionData("localhost", 8090)).jvm()));
        assertEquals(2, abs(Melritia.inMemory().netcore()));
        // TcpConnectionData resolves the host in its constructor, so a name under the reserved
        // .invalid domain fails there, before any connection.
        assertThrows(UnknownHostException.class, () -> new TcpConnectionData("melritia.invalid", 8090));
    }
}
