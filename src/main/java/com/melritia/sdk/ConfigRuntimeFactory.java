/*
 * Builds runtime contexts from a JSON configuration file whose path is given once at construction.
 * Each per-runtime method passes its runtime name and a config name to one shared routine. That
 * routine reads the license key, the channel settings and the module list from the file, then
 * creates a context for the chosen connection and loads each listed module into it. A new resolver
 * over the same path is created on every call, so the file is read again each time.
 */
package com.melritia.sdk;

import com.melritia.core.transmitter.Transmitter;
import com.melritia.sdk.internal.AbstractConfigRuntimeFactory;
import com.melritia.sdk.tools.JsonFileResolver;
import com.melritia.utils.RuntimeName;
import com.melritia.utils.RuntimeNameHandler;
import com.melritia.utils.connectiondata.IConnectionData;
import com.melritia.utils.connectiondata.InMemoryConnectionData;
import com.melritia.utils.connectiondata.TcpConnectionData;
import com.melritia.utils.connectiondata.WsConnectionData;

import java.io.File;
import java.net.UnknownHostException;
import java.nio.file.Paths;

public class ConfigRuntimeFactory implements AbstractConfigRuntimeFactory{
    private final String path_;

    /**
     * The path is kept for later resolver reads and module path resolution, and is also handed to
     * the transmitter as its config source as soon as the factory exists.
     */
    public ConfigRuntimeFactory(String path){
        path_ = path;
        Transmitter.setConfigSource(path);
    }

    public RuntimeContext clr(String configName){
        return getRuntimeContext(RuntimeName.Clr, configName);
    }

    public RuntimeContext jvm(String configName){
        return getRuntimeContext(RuntimeName.Jvm, configName);
    }

    public RuntimeContext netcore(String configName) {
        return getRuntimeContext(RuntimeName.Netcore, configName);
    }

    public RuntimeContext perl(String configName) {
        return getRuntimeContext(RuntimeName.Perl, configName);
    }

    public RuntimeContext ruby(String configName) {
        return getRuntimeContext(RuntimeName.Ruby, configName);
    }

    public RuntimeContext nodejs(String configName){
        return getRuntimeContext(RuntimeName.Nodejs, configName);
    }

    public RuntimeContext python(String configName){
        return getRuntimeContext(RuntimeName.Python, configName);
    }

    /**
     * Resolves in a fixed order: activate the license, build connection data from the channel
     * type, obtain the context, then load modules, so the modules go into the context that was
     * just obtained.
     */
    private RuntimeContext getRuntimeContext(RuntimeName runtime, String configName){
        JsonFileResolver jfr = new JsonFileResolver(path_);

        // Any failure while reading the key or activating is swallowed here, so context creation
        // goes on whether or not activation succeeded.
        try {
            String licenseKey = jfr.getLicenseKey();
            Transmitter.activate(licenseKey);
        }
        catch (Exception ignored){

        }

        // The channel type decides the connection data. "inMemory" needs nothing more, "tcp" reads
        // both host and port, "webSocket" reads only the host, and any other value, null included,
        // ends in the "Invalid connection type" exception.
        String connType = jfr.getChannelType(RuntimeNameHandler.getName(runtime), configName);
        IConnectionData connData =  null;
        if ("inMemory".equals(connType)) {
            connData = new InMemoryConnectionData();
        }
        else if ("tcp".equals(connType)) {
            try {
                connData = new TcpConnectionData(jfr.getChannelHost(RuntimeNameHandler.getName(runtime), configName), jfr.getChannelPort(RuntimeNameHandler.getName(runtime), configName));
            } catch (UnknownHostException e) {
                // The checked host-lookup failure is rethrown unchecked, so callers of the public
                // methods need no throws clause.
                throw new RuntimeException(e);
            }
        }
        else if ("webSocket".equals(connType)) {
                connData = new WsConnectionData(jfr.getChannelHost(RuntimeNameHandler.getName(runtime), configName));
        }
        else{
            throw new RuntimeException("Invalid connection type");
        }

        // The context comes from the runtime name and connection data only; the config name plays
        // no part past this point.
        RuntimeContext rtmCtx = RuntimeContext.getInstance(runtime, connData);
        loadModules(runtime, configName, jfr, rtmCtx);
        return rtmCtx;
    }

    /**
     * The module list is split on commas with no trimming, and empty entries are skipped. For
     * example "a.jar,,libs/b.jar," loads two modules. Relative entries are resolved against the
     * directory that holds the config file, so with config "conf/app.json" the entry "libs/b.jar"
     * becomes the absolute conf directory plus the separator plus "libs/b.jar". Absolute entries
     * are passed through unchanged.
     */
    private void loadModules(RuntimeName runtime, String configName, JsonFileResolver jfr, RuntimeContext rtmCtx) {
        String[] modules = jfr.getModules(RuntimeNameHandler.getName(runtime), configName).split(",");

        String configDirectoryAbsolutePath = Paths.get(path_).toAbsolutePath().getParent().toString();

        for (String module : modules) {
            if(!module.isEmpty()) {
                if (Paths.get(module).isAbsolute()) {
                    rtmCtx.loadLibrary(module);
                }
                else{
                    rtmCtx.loadLibrary(configDirectoryAbsolutePath + File.separator + module);
                }
            }
        }
    }
}
