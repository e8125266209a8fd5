/*
 * Parses the whole file as one JSON object at construction, then each getter goes from "runtimes"
 * to the array under the runtime key and takes the first entry whose "name" equals the config
 * name. A shape it reads: {"licenseKey": ..., "runtimes": {"jvm": [{"name": "default", "channel":
 * {"type": ..., "host": ..., "port": ...}, "modules": "a,b"}]}}. An unknown runtime or config
 * raises IllegalArgumentException, and a missing required key raises org.json's JSONException.
 * Channel type and modules have fallbacks.
 */
package com.melritia.sdk.tools;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Reads the config file: the licence key, and per runtime a list of named configs, each with a
 * channel and optional comma-separated modules.
 */
public class JsonFileResolver {

    private final JSONObject config;

    public JsonFileResolver(String path) {
        try {
            // The bytes are decoded as UTF-8 whatever the platform default is; an unreadable file
            // throws UncheckedIOException.
            config = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String getLicenseKey() {
        return config.getString("licenseKey");
    }

    /**
     * Null when the config has no channel type.
     */
    public String getChannelType(String runtimeName, String configName) {
        JSONObject channel = getRuntimeConfig(runtimeName, configName).optJSONObject("channel");
        // Both a missing channel object and a missing type key give null here, not an exception.
        return channel == null ? null : channel.optString("type", null);
    }

    public String getChannelHost(String runtimeName, String configName) {
        return getRuntimeConfig(runtimeName, configName).getJSONObject("channel").getString("host");
    }

    public int getChannelPort(String runtimeName, String configName) {
        return getRuntimeConfig(runtimeName, configName).getJSONObject("channel").getInt("port");
    }

    public String getModules(String runtimeName, String configName) {
        // A config without modules gives "" rather than null.
        return getRuntimeConfig(runtimeName, configName).optString("modules", "");
    }

    private JSONObject getRuntimeConfig(String runtimeName, String configName) {
        // A file without a "runtimes" object throws JSONException here.
        JSONObject runtimes = config.getJSONObject("runtimes");
        if (!runtimes.has(runtimeName)) {
            throw new IllegalArgumentException("Runtime " + runtimeName + " not found in config file");
        }
        JSONArray configs = runtimes.getJSONArray(runtimeName);
        for (int i = 0; i < configs.length(); i++) {
            // optString gives "" for an entry without a name, so that entry never matches a
            // non-empty config name. When names repeat, the first match wins.
            if (configName.equals(configs.getJSONObject(i).optString("name"))) {
                return configs.getJSONObject(i);
            }
        }
        throw new IllegalArgumentException("Config " + configName + " not found for runtime " + runtimeName);
    }
}
