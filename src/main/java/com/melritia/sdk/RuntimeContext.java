/*
 * Pairs one runtime name with its connection data and attaches both to every command it starts.
 * loadLibrary sends LOAD_LIBRARY through Interpreter right away and turns an EXCEPTION response
 * into a thrown exception with ExceptionThrower. getType only wraps a GET_TYPE command in an
 * InvocationContext for further chaining.
 */
package com.melritia.sdk;

import com.melritia.core.interpreter.Interpreter;
import com.melritia.utils.Command;
import com.melritia.utils.CommandType;
import com.melritia.utils.RuntimeName;
import com.melritia.utils.connectiondata.IConnectionData;
import com.melritia.utils.exceptions.ExceptionThrower;

/**
 * One runtime on one connection: loads libraries into it and starts command chains on its types.
 */
public class RuntimeContext {

    private final RuntimeName runtimeName;
    private final IConnectionData connectionData;

    private RuntimeContext(RuntimeName runtimeName, IConnectionData connectionData) {
        this.runtimeName = runtimeName;
        this.connectionData = connectionData;
    }

    /**
     * Each call builds a fresh context; none is shared or reused.
     */
    public static RuntimeContext getInstance(RuntimeName runtimeName, IConnectionData connectionData) {
        return new RuntimeContext(runtimeName, connectionData);
    }

    /**
     * Loads the library at once, unlike the builders of InvocationContext.
     */
    public void loadLibrary(String path) {
        Command response = new Interpreter().execute(new Command(runtimeName, CommandType.LOAD_LIBRARY, path), connectionData);
        // Without this check a failed load would return silently, because the response is
        // otherwise discarded.
        if (response.getCommandType() == CommandType.EXCEPTION) {
            ExceptionThrower.throwException(response);
        }
    }

    public InvocationContext getType(String typeName) {
        // Nothing is sent here; the command runs when the chain is executed.
        return new InvocationContext(runtimeName, connectionData, new Command(runtimeName, CommandType.GET_TYPE, typeName));
    }
}
