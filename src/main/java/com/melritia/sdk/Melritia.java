/*
 * Static entry point of the SDK. Three factories create runtime factories for in-memory, TCP or
 * WebSocket connection data, and one creates a factory driven by a config file. The remaining
 * methods set up license activation, the config source and the working directory, each after
 * extracting native binaries. Every guarded method sends an exception's message as an
 * "SdkException" message and then rethrows the same exception. Loading the class itself sends an
 * initialization message.
 */
package com.melritia.sdk;

import com.melritia.core.transmitter.Transmitter;
import com.melritia.sdk.tools.ActivationHelper;
import com.melritia.sdk.tools.BinariesUnloader;
import com.melritia.sdk.tools.SdkMessageHelper;
import com.melritia.utils.RuntimeLogger;
import com.melritia.utils.connectiondata.InMemoryConnectionData;
import com.melritia.utils.connectiondata.TcpConnectionData;
import com.melritia.utils.connectiondata.WsConnectionData;

import java.util.Objects;

public final class Melritia {

    /**
     * Runs once, when the class is first loaded, before any factory or setup method.
     */
    static
    {
         SdkMessageHelper.GetInstance().sendMessageToAppInsights("SdkMessage", "Melritia SDK initialized");
    }

    public static RuntimeFactory inMemory(){
        return new RuntimeFactory(new InMemoryConnectionData());
    }

    public static RuntimeFactory tcp(TcpConnectionData connectionData){
        return new RuntimeFactory(connectionData);
    }

    public static RuntimeFactory webSocket(WsConnectionData connectionData){
        return new RuntimeFactory(connectionData);
    }

    /**
     * Native binaries are extracted before the config factory is built, and its constructor
     * already passes the path to the transmitter.
     */
    public static ConfigRuntimeFactory withConfig(String path){
        try {
            extractNativeBinaries();
            return new ConfigRuntimeFactory(path);
        } catch (Exception e) {
            SdkMessageHelper.GetInstance().sendMessageToAppInsights("SdkException", e.getMessage());
            throw e;
        }
    }

    public static int activate(String licenseKey) {
        try {

            // The "Activation" message is sent only when the key differs from the stored temporary
            // key, so activating again with the same key sends nothing.
            if (!Objects.equals(licenseKey, ActivationHelper.getTemporaryLicenseKey())) {
                ActivationHelper.setTemporaryLicenseKey(licenseKey);
                SdkMessageHelper.GetInstance().sendMessageToAppInsights("SdkMessage", "Activation");
            }
            ActivationHelper.setTemporaryLicenseKey(licenseKey);
            extractNativeBinaries();
            return Transmitter.activate(licenseKey);
        } catch (Exception e) {
            SdkMessageHelper.GetInstance().sendMessageToAppInsights("SdkException", e.getMessage());
            throw e;
        }
    }

    public static void setConfigSource(String configSource) {
        try {
            extractNativeBinaries();
            Transmitter.setConfigSource(configSource);
        } catch (Exception e) {
            SdkMessageHelper.GetInstance().sendMessageToAppInsights("SdkException", e.getMessage());
            throw e;
        }
    }

    public static void setMelritiaWorkingDirectory(String path) {
        try {
            // Backslashes become forward slashes and a trailing slash is enforced, so "C:\\mel"
            // becomes "C:/mel/". Both helpers receive the path before binaries are extracted and
            // before the transmitter gets it.
            path = path.replace("\\", "/");
            if (!path.endsWith("/")) {
                path = path + "/";
            }
            ActivationHelper.setWorkingDirectory(path);
            BinariesUnloader.setWorkingDirectory(path);
            extractNativeBinaries();
            Transmitter.setMelritiaWorkingDirectory(path);
        } catch (Exception e) {
            SdkMessageHelper.GetInstance().sendMessageToAppInsights("SdkException", e.getMessage());
            throw e;
        }
    }

    public static String getRuntimeInfo() {
        return RuntimeLogger.getRuntimeInfo();
    }

    /**
     * Extracts whatever sits under "Native" in the jar; every guarded setup method calls it first.
     */
    private static void extractNativeBinaries() {
        BinariesUnloader.extractBinariesFromJar("Native");
    }
}
