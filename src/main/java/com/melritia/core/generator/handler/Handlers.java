/*
 * Builds the lookup tables through which the generator handlers find one another. One instance is
 * passed into every generateCommand and generateCode call, and each handler fetches its
 * collaborators from these maps by key instead of constructing them. Member handlers are keyed by
 * command type, reusable fragment handlers by shared handler type, and method-body handlers again
 * by command type.
 */
package com.melritia.core.generator.handler;

import com.melritia.core.generator.handler.shared.IHandler;
import com.melritia.core.generator.handler.shared.SharedArgumentNameHandler;
import com.melritia.core.generator.handler.shared.SharedClassInstanceHandler;
import com.melritia.core.generator.handler.shared.SharedClassNameHandler;
import com.melritia.core.generator.handler.shared.SharedMethodNameHandler;
import com.melritia.core.generator.handler.shared.SharedModifierHandler;
import com.melritia.core.generator.handler.shared.SharedReturnTypeHandler;
import com.melritia.core.generator.handler.shared.SharedTypeHandler;
import com.melritia.core.generator.handler.shared.body.SharedBodyHandler;
import com.melritia.core.generator.handler.shared.body.SharedCreateInstanceBodyHandler;
import com.melritia.core.generator.handler.shared.body.SharedGetInstanceFieldBodyHandler;
import com.melritia.core.generator.handler.shared.body.SharedGetStaticFieldBodyHandler;
import com.melritia.core.generator.handler.shared.body.SharedGetTypeBodyHandler;
import com.melritia.core.generator.handler.shared.body.SharedInvokeInstanceMethodBodyHandler;
import com.melritia.core.generator.handler.shared.body.SharedInvokeStaticMethodBodyHandler;
import com.melritia.core.generator.internal.SharedHandlerType;
import com.melritia.utils.CommandType;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class Handlers {
    /**
     * Keyed by the command type stored in each Command, which is how
     * GetTypeGeneratorHandler.generateCode dispatches payload entries. A type with no entry yields
     * null from the map, and the call made on it then throws NullPointerException.
     */
    public Map<CommandType, IHandler> GENERATOR_HANDLER = new HashMap<>();
    /**
     * Shared handlers produce and render fragments such as names, types and modifiers. They
     * implement the same IHandler interface, so each one is used through both generateCommand and
     * generateCode.
     */
    public Map<SharedHandlerType, IHandler> SHARED_HANDLER = new HashMap<>();
    /**
     * Holds a body handler for each of the six command types that GENERATOR_HANDLER also
     * registers, so the two key sets match.
     */
    public Map<CommandType, IHandler> SHARED_BODY_HANDLER = new HashMap<>();
    /**
     * Starts empty; the constructor adds nothing to it.
     */
    public LinkedList<Class<?>> typesToAnalyze = new LinkedList<>();

    /**
     * All three maps are filled eagerly, so a handler can look up any registered key as soon as
     * this object exists; a later put with the same key replaces the entry.
     */
    public Handlers() {
        this.GENERATOR_HANDLER.put(CommandType.GET_TYPE, new GetTypeGeneratorHandler());
        this.GENERATOR_HANDLER.put(CommandType.INVOKE_INSTANCE_METHOD, new InvokeInstanceMethodGeneratorHandler());
        this.GENERATOR_HANDLER.put(CommandType.INVOKE_STATIC_METHOD, new InvokeStaticMethodGeneratorHandler());
        this.GENERATOR_HANDLER.put(CommandType.GET_STATIC_FIELD, new GetStaticFieldGeneratorHandler());
        this.GENERATOR_HANDLER.put(CommandType.CREATE_INSTANCE, new CreateInstanceGeneratorHandler());
        this.GENERATOR_HANDLER.put(CommandType.GET_INSTANCE_FIELD, new GetInstanceFieldGeneratorHandler());

        this.SHARED_HANDLER.put(SharedHandlerType.ARGUMENT_NAME,new SharedArgumentNameHandler());
        this.SHARED_HANDLER.put(SharedHandlerType.METHOD_BODY,new SharedBodyHandler());
        this.SHARED_HANDLER.put(SharedHandlerType.CLASS_NAME,new SharedClassNameHandler());
        this.SHARED_HANDLER.put(SharedHandlerType.METHOD_NAME,new SharedMethodNameHandler());
        this.SHARED_HANDLER.put(SharedHandlerType.MODIFIER,new SharedModifierHandler());
        this.SHARED_HANDLER.put(SharedHandlerType.TYPE,new SharedTypeHandler());
        this.SHARED_HANDLER.put(SharedHandlerType.CLAZZ_INSTANCE, new SharedClassInstanceHandler());
        this.SHARED_HANDLER.put(SharedHandlerType.RETURN_TYPE, new SharedReturnTypeHandler());

        this.SHARED_BODY_HANDLER.put(CommandType.CREATE_INSTANCE, new SharedCreateInstanceBodyHandler());
        this.SHARED_BODY_HANDLER.put(CommandType.GET_TYPE, new SharedGetTypeBodyHandler());
        this.SHARED_BODY_HANDLER.put(CommandType.INVOKE_INSTANCE_METHOD, new SharedInvokeInstanceMethodBodyHandler());
        this.SHARED_BODY_HANDLER.put(CommandType.INVOKE_STATIC_METHOD, new SharedInvokeStaticMethodBodyHandler());
        this.SHARED_BODY_HANDLER.put(CommandType.GET_STATIC_FIELD, new SharedGetStaticFieldBodyHandler());
        this.SHARED_BODY_HANDLER.put(CommandType.GET_INSTANCE_FIELD, new SharedGetInstanceFieldBodyHandler());
    }
}
