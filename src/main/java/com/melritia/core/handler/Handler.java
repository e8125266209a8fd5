/*
 * Dispatches each incoming Command to the handler registered for its command type and turns the
 * result into a response Command. Null and plain values go back as values. GENERATE_LIB and
 * EXCEPTION commands pass through unchanged. Every other object is stored in the references cache
 * and returned as a reference id. RETRIEVE_ARRAY is handled here instead of through the map: it
 * resolves a nested reference and returns the array's elements.
 */
package com.melritia.core.handler;

import com.melritia.core.referencecache.ReferencesCache;
import com.melritia.utils.Command;
import com.melritia.utils.CommandType;
import com.melritia.utils.RuntimeName;
import com.melritia.utils.exceptions.ExceptionSerializer;

import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.Map;

public class Handler {

    /**
     * There is one handler instance per command type, built once in the constructor and reused for
     * every command. State held by a handler, such as GetTypeHandler's class loader, therefore
     * lives as long as this Handler.
     */
    Map<CommandType, AbstractHandler> HANDLERS;

    public Handler() {
        HANDLERS = new HashMap<>();
        HANDLERS.put(CommandType.VALUE, new ValueHandler());
        HANDLERS.put(CommandType.LOAD_LIBRARY, new LoadLibraryHandler());
        HANDLERS.put(CommandType.INVOKE_STATIC_METHOD, new InvokeStaticMethodHandler());
        HANDLERS.put(CommandType.GET_STATIC_FIELD, new GetStaticFieldHandler());
        HANDLERS.put(CommandType.SET_STATIC_FIELD, new SetStaticFieldHandler());
        HANDLERS.put(CommandType.CREATE_INSTANCE, new CreateInstanceHandler());
        HANDLERS.put(CommandType.GET_TYPE, new GetTypeHandler());
        HANDLERS.put(CommandType.REFERENCE, new ResolveInstanceHandler());
        HANDLERS.put(CommandType.INVOKE_INSTANCE_METHOD, new InvokeInstanceMethodHandler());
        HANDLERS.put(CommandType.CAST, new CastHandler());
        HANDLERS.put(CommandType.OPTIMIZE, new OptimizeHandler());
        HANDLERS.put(CommandType.GENERATE_LIB, new GenerateLibraryHandler());
        HANDLERS.put(CommandType.GET_INSTANCE_FIELD, new GetInstanceFieldHandler());
        HANDLERS.put(CommandType.SET_INSTANCE_FIELD, new SetInstanceFieldHandler());
        HANDLERS.put(CommandType.DESTRUCT_REFERENCE, new DestructReferenceHandler());
        HANDLERS.put(CommandType.ARRAY_GET_ITEM, new ArrayGetItemHandler());
        HANDLERS.put(CommandType.ARRAY_GET_SIZE, new ArrayGetSizeHandler());
        HANDLERS.put(CommandType.ARRAY_GET_RANK, new ArrayGetRankHandler());
        HANDLERS.put(CommandType.ARRAY_SET_ITEM, new ArraySetItemHandler());
        HANDLERS.put(CommandType.ARRAY, new ArrayHandler());
        HANDLERS.put(CommandType.INVOKE_GENERIC_STATIC_METHOD, new InvokeGenericStaticMethodHandler());
        HANDLERS.put(CommandType.INVOKE_GENERIC_METHOD, new InvokeGenericMethodHandler());
        HANDLERS.put(CommandType.GET_ENUM_ITEM, new GetEnumItemHandler());
        HANDLERS.put(CommandType.GET_ENUM_NAME, new GetEnumNameHandler());
        HANDLERS.put(CommandType.GET_ENUM_VALUE, new GetEnumValueHandler());
        HANDLERS.put(CommandType.ENABLE_NAMESPACE, new EnableNamespaceHandler());
        HANDLERS.put(CommandType.ENABLE_TYPE, new EnableTypeHandler());
        HANDLERS.put(CommandType.GET_STATIC_METHOD_AS_DELEGATE, new GetStaticMethodAsDelegateHandler());
        HANDLERS.put(CommandType.GET_INSTANCE_METHOD_AS_DELEGATE, new GetInstanceMethodAsDelegateHandler());
        HANDLERS.put(CommandType.PASS_DELEGATE, new PassDelegateHandler());
        HANDLERS.put(CommandType.INVOKE_DELEGATE, new InvokeDelegateHandler());
        HANDLERS.put(CommandType.CONVERT_TYPE, new ConvertTypeHandler());
        HANDLERS.put(CommandType.INVOKE_STANDALONE_METHOD, new InvokeStandaloneMethodHandler());
        HANDLERS.put(CommandType.ADD_EVENT_LISTENER, new AddEventListenerHandler());
    }

    /**
     * Exceptions raised during dispatch never escape; they come back as a serialized exception
     * Command tied to the incoming command.
     */
    public Command handleCommand(Command command) {
        try {
            if (command.getCommandType() == CommandType.RETRIEVE_ARRAY) {
                // payload[0] is itself a Command, resolved through the REFERENCE handler to the
                // referenced array object.
                Object array = HANDLERS.get(CommandType.REFERENCE).handleCommand((Command) command.getPayload()[0]);
                Object[] responseArray;
                // A primitive array such as int[] cannot be cast to Object[], so it is first
                // copied into boxed elements. Reference arrays such as String[] are cast directly.
                if (isArrayPrimitiveType(array)) {
                    responseArray = convertPrimitiveArrayToObjectArray(array);
                } else {
                    responseArray = (Object[]) array;
                }
                return Command.createArrayResponse(responseArray, command.getRuntimeName());
            } else {
                // Return simple types response (primitives, strings, booleans), reference or command
                Object response = HANDLERS.get(command.getCommandType()).handleCommand(command);
                // A command type absent from HANDLERS yields a null handler. The resulting
                // NullPointerException is caught below and serialized.
                return ParseResponse(response, command.getRuntimeName());
            }
        } catch (Exception e) {
            // Method.invoke wraps an exception thrown by the invoked code in
            // InvocationTargetException, so when a cause exists, the cause is serialized. An
            // exception with no cause is serialized itself.
            if (e.getCause() != null) {
                return ExceptionSerializer.serializeException(e.getCause(), command);
            } else {
                return ExceptionSerializer.serializeException(e, command);
            }
        }
    }

    /**
     * Order matters: null is tested first because the later checks call getClass on the response.
     */
    private static Command ParseResponse(Object response, RuntimeName runtimeName) {
        // Return simple types response (primitives, strings, booleans)
        if (isResponseNull(response) || isResponseSimpleType(response)) {
            return Command.createResponse(response, runtimeName);
        }
        if (isCommandGenerateLibType(response) || isCommandExceptionType(response)) {
            return (Command) response;
        }
        // Return reference response
        ReferencesCache cache = ReferencesCache.getInstance();
        // Any other object, such as a Method or Class returned by a handler, is stored in the
        // cache, and the caller receives only the id.
        String uuid = cache.cacheReference(response);
        return Command.createReference(uuid, runtimeName);
    }

    private static boolean isCommandGenerateLibType(Object result) {
        // The comparison is an exact class match, so a subclass of Command would not match and
        // would be cached as a reference instead.
        if (result.getClass() == Command.class) {
            return ((Command) result).getCommandType().equals(CommandType.GENERATE_LIB);
        }
        return false;
    }

    private static boolean isCommandExceptionType(Object result) {
        if (result.getClass() == Command.class) {
            return ((Command) result).getCommandType().equals(CommandType.EXCEPTION);
        }
        return false;
    }

    private static boolean isResponseSimpleType(Object result) {
        // If response is simple type
        Class<?> resultClass = result.getClass();
        // Only String and these exact wrapper classes count. For example, the 0 that
        // LoadLibraryHandler returns is an Integer, so it goes back as a value.
        return resultClass.isPrimitive() || resultClass == String.class
                || resultClass == Long.class || resultClass == Integer.class
                || resultClass == Boolean.class || resultClass == Byte.class
                || resultClass == Float.class || resultClass == Double.class
                || resultClass == Short.class || resultClass == Character.class;
    }

    private static boolean isResponseNull(Object result) {
        return result == null;
    }

    private static boolean isArrayPrimitiveType(Object result) {
        Class<?> resultClass = result.getClass();
        // This is true for int[] or double[] and false for Integer[]. isArray short-circuits first
        // because getComponentType returns null for a non-array.
        return resultClass.isArray() && resultClass.getComponentType().isPrimitive();
    }

    private static Object[] convertPrimitiveArrayToObjectArray(Object primitiveArray) {
        int length = Array.getLength(primitiveArray);
        Object[] objectArray = new Object[length];
        for (int i = 0; i < length; i++) {
            // Array.get boxes each element, so int[]{1, 2} becomes Object[]{Integer 1, Integer 2}.
            objectArray[i] = Array.get(primitiveArray, i);
        }
        return objectArray;
    }
}
