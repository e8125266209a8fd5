package com.melritia.sdk.internal;

import com.melritia.sdk.RuntimeContext;

/**
 * Gives the context of each runtime from a named entry of a config file.
 */
public interface AbstractConfigRuntimeFactory {
    RuntimeContext clr(String configName);

    RuntimeContext jvm(String configName);

    RuntimeContext netcore(String configName);

    RuntimeContext perl(String configName);

    RuntimeContext ruby(String configName);

    RuntimeContext nodejs(String configName);

    RuntimeContext python(String configName);
}
