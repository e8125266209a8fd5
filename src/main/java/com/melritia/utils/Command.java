package com.melritia.utils;

/**
 * A command sent to a runtime: the runtime it targets, what to do and the payload to do it with.
 * The payload array is kept as given, and handlers write resolved values back into it.
 */
public class Command {

    private final RuntimeName runtimeName;
    private final CommandType commandType;
    private final Object[] payload;

    public Command(RuntimeName runtimeName, CommandType commandType, Object... payload) {
        this.runtimeName = runtimeName;
        this.commandType = commandType;
        this.payload = payload;
    }

    public static Command createResponse(Object value, RuntimeName runtimeName) {
        return new Command(runtimeName, CommandType.VALUE, value);
    }

    public static Command createReference(String id, RuntimeName runtimeName) {
        return new Command(runtimeName, CommandType.REFERENCE, id);
    }

    public static Command createArrayResponse(Object[] items, RuntimeName runtimeName) {
        return new Command(runtimeName, CommandType.ARRAY, items);
    }

    public RuntimeName getRuntimeName() {
        return runtimeName;
    }

    public CommandType getCommandType() {
        return commandType;
    }

    public Object[] getPayload() {
        return payload;
    }

    public void setPayload(Object item, int index) {
        payload[index] = item;
    }

    /**
     * Returns a new command with the argument appended as one entry; an array stays one entry.
     */
    public Command addArgToPayload(Object arg) {
        Object[] newPayload = new Object[payload.length + 1];
        System.arraycopy(payload, 0, newPayload, 0, payload.length);
        newPayload[payload.length] = arg;
        return new Command(runtimeName, commandType, newPayload);
    }

    /**
     * Returns a new command with the argument as entry 0, followed by this payload.
     */
    public Command prependArgumentToPayload(Command arg) {
        Object[] newPayload = new Object[payload.length + 1];
        newPayload[0] = arg;
        System.arraycopy(payload, 0, newPayload, 1, payload.length);
        return new Command(runtimeName, commandType, newPayload);
    }
}
