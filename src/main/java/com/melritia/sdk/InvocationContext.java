/*
 * Describes calls into another runtime as a chain of commands that runs only when execute is
 * called. Each builder method wraps its arguments into commands, prepends the current command, and
 * returns a new unexecuted context around the result. Chaining, as in a static call followed by a
 * field read, therefore nests each parent command as the first payload item of its child. execute
 * sends the whole tree through this context's interpreter over the shared connection data. It
 * returns a context holding the response, which getValue reads or which feeds further chaining.
 * Reference responses can also be iterated.
 */
package com.melritia.sdk;

import com.melritia.core.delegatecache.DelegatesCache;
import com.melritia.core.generator.IOptimizedTransmitter;
import com.melritia.core.generator.TransmitterOptimizer;
import com.melritia.core.handler.Handler;
import com.melritia.core.interpreter.Interpreter;
import com.melritia.sdk.internal.AbstractArrayContext;
import com.melritia.sdk.internal.AbstractEnumContext;
import com.melritia.sdk.internal.AbstractEventContext;
import com.melritia.sdk.internal.AbstractInstanceContext;
import com.melritia.sdk.internal.AbstractInvocationContext;
import com.melritia.sdk.internal.AbstractStaticContext;
import com.melritia.sdk.internal.InvocationContextIterator;
import com.melritia.utils.Command;
import com.melritia.utils.CommandType;
import com.melritia.utils.RuntimeName;
import com.melritia.utils.TypesConverter;
import com.melritia.utils.connectiondata.IConnectionData;
import com.melritia.utils.exceptions.ExceptionThrower;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

import org.jetbrains.annotations.NotNull;

public class InvocationContext implements
        AbstractInvocationContext,
        AbstractInstanceContext,
        AbstractStaticContext,
        AbstractArrayContext,
        AbstractEnumContext,
        AbstractEventContext,
        Iterable<InvocationContext> {

    /**
     * The command this context stands for. Child builders prepend it to their payload, and execute
     * replaces it in place when the response creates an instance.
     */
    private Command currentCommand;
    /**
     * True for contexts built around a response rather than a request still waiting to be sent.
     */
    private boolean isExecuted;
    /**
     * Each context owns its own interpreter; contexts share only the runtime name and connection
     * data passed down to them.
     */
    private final Interpreter interpreter;
    private IConnectionData connectionData;
    private final RuntimeName runtimeName;
    /**
     * Last value obtained through getValue or through the optimized execute path.
     */
    private Object resultValue;

    protected Command getCurrentCommand() { return currentCommand; }

    /**
     * Used by every builder method, so chained contexts always start unexecuted.
     */
    protected InvocationContext(RuntimeName runtime, IConnectionData connectionData, Command command){
        runtimeName = runtime;
        this.connectionData = connectionData;
        currentCommand = command;
        isExecuted = false;
        interpreter = new Interpreter();
    }

    public InvocationContext(RuntimeName runtime, IConnectionData connectionData, Command command, boolean isExecuted) {
        runtimeName = runtime;
        this.connectionData = connectionData;
        currentCommand = command;
        this.isExecuted = isExecuted;
        interpreter = new Interpreter();
    }

    /**
     * Only a context whose command is a REFERENCE can be iterated, and iteration is handled by the
     * iterator built on this context. Any other command type throws.
     */
    @NotNull
    @Override
    public Iterator<InvocationContext> iterator() {
        if (currentCommand.getCommandType() == CommandType.REFERENCE)
        {
            return new InvocationContextIterator(this);
        }

        throw new RuntimeException("Object is not iterable");
    }

    public Command getCommand() {
        return currentCommand;
    }

    /**
     * The optimized path keys a class cache on the command's hash code. It calls the optimizer
     * only when no entry exists for that hash, then looks the entry up and runs it directly,
     * bypassing the interpreter. Without optimization it falls back to the plain execute.
     */
    public InvocationContext execute(boolean toOptimize) {
        if (toOptimize) {
            Handler handler = new Handler();
            Integer commandHashCode = currentCommand.hashCode();

            // A repeat call with a command of equal hash skips optimization and reuses the cached
            // entry. The lookup below expects an entry for this hash to exist after optimize.
            if (!IOptimizedTransmitter.optimizedClasses.containsKey(commandHashCode)) {
                TransmitterOptimizer.optimize(currentCommand, handler, interpreter, connectionData);
            }
            // The third payload item must be a Command; its payload becomes the argument array for
            // the optimized call.
            Object[] arg = ((Command) currentCommand.getPayload()[2]).getPayload();
            this.resultValue = ((IOptimizedTransmitter) IOptimizedTransmitter.optimizedClasses.get(commandHashCode)).execute(arg);
            this.isExecuted = true;
            return this;
        }
        else {
            return execute();
        }
    }

    @Override
    public Future<InvocationContext> executeAsync() {
        return CompletableFuture.supplyAsync(this::execute);
    }

    @Override
    public InvocationContext execute() {
        //Method encapsulates all operations of command execution
        Command responseCommand = interpreter.execute(currentCommand, connectionData);
        // An EXCEPTION response is turned into a thrown exception before any context is returned.
        if (responseCommand.getCommandType() == CommandType.EXCEPTION)
        {
            ExceptionThrower.throwException(responseCommand);
        }
        // An instance-creation response replaces this context's command, so the same object now
        // stands for the created instance. Every other response is wrapped in a fresh context that
        // is already marked executed.
        if(responseCommand.getCommandType() == CommandType.CREATE_INSTANCE){
            this.currentCommand = responseCommand;
            this.isExecuted = true;
            return this;
        }
        return new InvocationContext(runtimeName, connectionData, responseCommand, true);
    }

    @Override
    public InvocationContext invokeStaticMethod(String methodName, Object... arguments) {
        Command localCommand =
                new Command(runtimeName, CommandType.INVOKE_STATIC_METHOD, createArgsArray(methodName, arguments));
        return new InvocationContext(runtimeName, connectionData, buildCommand(localCommand));
    }

    @Override
    public InvocationContext getInstanceField(String fieldName) {
        Command localCommand = new Command(runtimeName, CommandType.GET_INSTANCE_FIELD, fieldName);
        return new InvocationContext(runtimeName, connectionData, buildCommand(localCommand));
    }

    @Override
    public InvocationContext setInstanceField(String fieldName, Object value) {
        Command localCommand = new Command(runtimeName, CommandType.SET_INSTANCE_FIELD, fieldName, value);
        return new InvocationContext(runtimeName, connectionData, buildCommand(localCommand));
    }

    @Override
    public InvocationContext invokeInstanceMethod(String methodName, Object... arguments) {
        Command localCommand =
                new Command(runtimeName, CommandType.INVOKE_INSTANCE_METHOD, createArgsArray(methodName, arguments));
        return new InvocationContext(runtimeName, connectionData, buildCommand(localCommand));
    }

    @Override
    public InvocationContext createInstance(Object... arguments) {
        Command localCommand = new Command(runtimeName, CommandType.CREATE_INSTANCE, arguments);
        return new InvocationContext(runtimeName, connectionData, buildCommand(localCommand));
    }

    @Override
    public InvocationContext getStaticField(String fieldName) {
        Command localCommand = new Command(runtimeName, CommandType.GET_STATIC_FIELD, fieldName);
        return new InvocationContext(runtimeName, connectionData, buildCommand(localCommand));
    }

    @Override
    public InvocationContext setStaticField(String fieldName, Object value) {
        Command localCommand = new Command(runtimeName, CommandType.SET_STATIC_FIELD, fieldName, value);
        return new InvocationContext(runtimeName, connectionData, buildCommand(localCommand));
    }

    @Override
    public InvocationContext getIndex(Object... indexes) {
        Command localCommand = new Command(runtimeName, CommandType.ARRAY_GET_ITEM, indexes);
        return new InvocationContext(runtimeName, connectionData, buildCommand(localCommand));
    }

    @Override
    public InvocationContext getSize() {
        Command localCommand = new Command(runtimeName, CommandType.ARRAY_GET_SIZE);
        return new InvocationContext(runtimeName, connectionData, buildCommand(localCommand));
    }

    @Override
    public InvocationContext getRank() {
        Command localCommand = new Command(runtimeName, CommandType.ARRAY_GET_RANK);
        return new InvocationContext(runtimeName, connectionData, buildCommand(localCommand));
    }

    @Override
    public InvocationContext setIndex(Object indexes, Object value) {
        Command localCommand = new Command(runtimeName, CommandType.ARRAY_SET_ITEM, indexes, value);
        return new InvocationContext(runtimeName, connectionData, buildCommand(localCommand));
    }

    @Override
    public InvocationContext invokeGenericStaticMethod(String methodName, Object... args) {
        Command localCommand =
                new Command(runtimeName, CommandType.INVOKE_GENERIC_STATIC_METHOD, createArgsArray(methodName, args));
        return new InvocationContext(runtimeName, connectionData, buildCommand(localCommand));
    }

    @Override
    public InvocationContext invokeGenericMethod(String methodName, Object... args) {
        Command localCommand =
                new Command(runtimeName, CommandType.INVOKE_GENERIC_METHOD, createArgsArray(methodName, args));
        return new InvocationContext(runtimeName, connectionData, buildCommand(localCommand));
    }

    @Override
    public InvocationContext getEnumName() {
        Command localCommand = new Command(runtimeName, CommandType.GET_ENUM_NAME);
        return new InvocationContext(runtimeName, connectionData, buildCommand(localCommand));
    }

    @Override
    public InvocationContext getEnumValue() {
        Command localCommand = new Command(runtimeName, CommandType.GET_ENUM_VALUE);
        return new InvocationContext(runtimeName, connectionData, buildCommand(localCommand));
    }

    @Override
    public InvocationContext getRefValue() {
        Command localCommand = new Command(runtimeName, CommandType.GET_REF_VALUE);
        return new InvocationContext(runtimeName, connectionData, buildCommand(localCommand));
    }

    @Override
    public InvocationContext createNull() {
        Command localCommand = new Command(runtimeName, CommandType.CREATE_NULL);
        return new InvocationContext(runtimeName, connectionData, buildCommand(localCommand));
    }

    @Override
    public InvocationContext getStaticMethodAsDelegate(String methodName, Object... args) {
        Command localCommand =
                new Command(runtimeName, CommandType.GET_STATIC_METHOD_AS_DELEGATE, createArgsArray(methodName, args));
        return new InvocationContext(runtimeName, connectionData, buildCommand(localCommand));
    }

    @Override
    public InvocationContext getInstanceMethodAsDelegate(String methodName, Object... args) {
        Command localCommand =
                new Command(runtimeName, CommandType.GET_INSTANCE_METHOD_AS_DELEGATE, createArgsArray(methodName, args));
        return new InvocationContext(runtimeName, connectionData, buildCommand(localCommand));
    }

    @Override
    public InvocationContext addEventListener(String eventName, Object eventHandler) {
        Command localCommand = new Command(runtimeName, CommandType.ADD_EVENT_LISTENER, eventName, eventHandler);
        return new InvocationContext(runtimeName, connectionData, buildCommand(localCommand));
    }

    /**
     * Reads the first payload item of the current command. It is meaningful once the context holds
     * a response, for example one returned by execute.
     */
    public Object getValue() {
        this.resultValue = currentCommand.getPayload()[0];
        return this.resultValue;
    }

    /**
     * Unlike the other builders, this executes at once. It returns a shallow copy of the response
     * payload array, so reassigning slots leaves the response command untouched.
     */
    public Object[] retrieveArray(Object... args) {
        Command localCommand =
                new Command(runtimeName, CommandType.RETRIEVE_ARRAY, args);
        InvocationContext localInvCtx = new InvocationContext(runtimeName, connectionData, buildCommand(localCommand));
        InvocationContext arrayInvCtx = localInvCtx.execute();
        return arrayInvCtx.currentCommand.getPayload().clone();
    }

    //Method encapsulates the payload items and prepends the current command to the child command
    private Command buildCommand(Command command) {

        // Every item is replaced in place by its wrapped form, so the passed command is changed,
        // not copied.
        for (int i = 0; i < command.getPayload().length; i++) {
            command.setPayload(encapsulatePayloadItem(command.getPayload()[i]),i);
        }
        // Prepending makes the parent command the first payload item. For example, a field read
        // chained on a static call carries that call's command at index 0.
        return command.prependArgumentToPayload(currentCommand);
    }

    //Method wraps a payload item into a Command
    private Command encapsulatePayloadItem(Object payloadItem){
        //Null is passed as a plain value
        if (payloadItem == null) {
            // Null is checked first because the later branches call getClass on the item.
            return new Command(runtimeName, CommandType.VALUE, payloadItem);
        }
        //Work with the object as a Command if it is the instance of Command instance
        else if (payloadItem instanceof Command) {
            // A nested command is wrapped recursively in place, so its own payload items become
            // commands too.
            for (int i = 0; i < ((Command) payloadItem).getPayload().length; i++) {
                ((Command) payloadItem).setPayload(encapsulatePayloadItem(((Command) payloadItem).getPayload()[i]),i);
            }
            return (Command) payloadItem;
        }
        //Use the current command of an InvocationContext
        else if (payloadItem instanceof InvocationContext) {
            // Passing another context embeds its current command, linking the two chains.
            return (((InvocationContext) payloadItem).getCurrentCommand());
        }
        //Conversion of Java type to JType if payloadItem is the instance of type
        else if(payloadItem instanceof Type)
        {
            // A Class instance also matches here, since Class implements Type, so Class arguments
            // are sent as converted types rather than as plain values.
            return new Command(runtimeName, CommandType.CONVERT_TYPE, TypesConverter.convertTypeToJType(((Type) payloadItem)));
        }
        //Work with an array if payloadItem is instance of array
        else if (payloadItem.getClass().isArray()) {
            // Arrays are read through reflection so that primitive arrays work too. Each element
            // is wrapped recursively, including nested arrays.
            int length = Array.getLength(payloadItem);
            Object[] objectArray = new Object[length];
            for (int i = 0; i < length; i++) {
                objectArray[i] = encapsulatePayloadItem(Array.get(payloadItem, i));
            }
            return new Command(runtimeName, CommandType.ARRAY, objectArray);
        }
        //Work with delegates as Command
        else if (payloadItem instanceof Method) {
            // A method becomes a delegate descriptor. It lists the parameter types followed by the
            // return type; for int f(String) this gives [String, int].
            Object[] types = new Object[((Method) payloadItem).getParameterCount() + 1];
            for (int i = 0; i < types.length - 1; i++)
            {
                types[i] = ((Method) payloadItem).getParameterTypes()[i];
            }
            types[types.length - 1] = ((Method) payloadItem).getReturnType();
            // The descriptor starts with the id returned by the delegate cache and the Jvm runtime
            // ordinal. For the example above, args becomes [id, ordinal, String, int].
            Object[] delegateArray = {DelegatesCache.getInstance().addDelegate((Method) payloadItem), RuntimeName.Jvm.ordinal()};
            Object[] args = new Object[delegateArray.length + types.length];
            System.arraycopy(delegateArray, 0, args, 0, delegateArray.length);
            System.arraycopy(types, 0, args, delegateArray.length, types.length);

            // Each descriptor item is wrapped too, so the id and the ordinal become VALUE commands
            // and the class items become CONVERT_TYPE commands.
            for (int i = 0; i < args.length; i++) {
                args[i] = encapsulatePayloadItem(args[i]);
            }
            return new Command(runtimeName, CommandType.PASS_DELEGATE, args);
        }
        // Any other object, boxed primitives and strings among them, is sent as a plain VALUE.
        return new Command(runtimeName, CommandType.VALUE, payloadItem);
    }

    /**
     * Puts the method name ahead of the arguments: ("m", 1, 2) gives ["m", 1, 2], and no arguments
     * gives ["m"].
     */
    private Object[] createArgsArray(Object arg1, Object... args) {
        Object[] argsArray = Arrays.copyOf(new Object[]{arg1}, args.length + 1);
        System.arraycopy(args, 0, argsArray, 1, args.length);
        return argsArray;
    }
}
