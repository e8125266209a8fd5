package com.melritia.core.handler;

import com.melritia.utils.Command;
import com.melritia.utils.CommandType;

import java.util.Map;

/**
 * Base abstract class that represents commonly shared attributes and behaviours of specific handlers.
 */
public abstract class AbstractHandler {

    /**
     * Handlers used for nested commands, keyed by command type
     */
    private static final Map<CommandType, AbstractHandler> HANDLER_MAP;
    static {
        // The map is taken once from a Handler instance and shared by every handler for nested
        // dispatch.
        Handler handler = new Handler();
        HANDLER_MAP = handler.HANDLERS;
    }
    /**
     * Callback method used by the children to implement additional business logic.
     * @param command Command instance to be processed by the command
     * @return Processing result
     */
     abstract Object process(Command command) throws Exception;

    /**
     * Iterates over the elements of the payload and processes both the nested and flat commands
     * @param command Command instance to be processed by the concrete handler
     * @return Command result object of the processing result of the concrete handler (i.e. CreateInstanceHandler)
     */
    public Object handleCommand(Command command) throws Exception {
        // GENERATE_LIB payloads reach process untouched, and nested commands in them are not
        // resolved first.
        if (CommandType.GENERATE_LIB == command.getCommandType()) {
            return this.process(command);
        }
        // Nested commands must be resolved before process, which then sees their results in place
        // of the commands.
        this.iterate(command);
        return this.process(command);
    }

    void iterate(Command command) throws Exception {
        for(int i = 0; i < command.getPayload().length; i++) {
            if (command.getPayload()[i] instanceof Command) {
                Command innerCommand = (Command) command.getPayload()[i];
                // This writes into the payload array itself, so the command is changed. Recursion
                // resolves the innermost commands first. A type missing from the map gives null
                // here.
                command.getPayload()[i] = HANDLER_MAP.get(innerCommand.getCommandType()).handleCommand(innerCommand);
            }
        }
    }
}
