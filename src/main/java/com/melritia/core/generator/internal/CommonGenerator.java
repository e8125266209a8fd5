package com.melritia.core.generator.internal;

import com.melritia.core.generator.handler.Handlers;
import com.melritia.utils.Command;

/**
 * Static helpers that write argument lists for generated code; the TYPE and ARGUMENT_NAME shared
 * handlers produce each piece.
 */
public abstract class CommonGenerator {

    /**
     * Method appends processed arguments to StringBuilder
     *
     * @param existingStringBuilder is the StringBuilder object which is being processed.
     * @param commonCommand         is the command that will be inspected.
     * @param typeArray             is the array of types of arguments.
     * @param nameArray             is the array of names of arguments.
     * @param handlers              is the object that wraps all the handlers.
     */
    public static void processMethodArguments(StringBuilder existingStringBuilder, Command commonCommand, Object[] typeArray, Object[] nameArray, Handlers handlers) {
        existingStringBuilder.append("(");
        // nameArray sets the count, so typeArray must hold at least as many entries. Each type is
        // written before its name. An empty nameArray yields just "()".
        for (int i = 0; i < nameArray.length; i++) {
            handlers.SHARED_HANDLER.get(SharedHandlerType.TYPE).generateCode(existingStringBuilder, commonCommand, typeArray[i], handlers);
            handlers.SHARED_HANDLER.get(SharedHandlerType.ARGUMENT_NAME).generateCode(existingStringBuilder, commonCommand, nameArray[i], handlers);
            // The ", " separator goes only between entries, so there is never a trailing comma.
            if (i < nameArray.length - 1) {
                existingStringBuilder.append(", ");
            }
        }
        existingStringBuilder.append(")");
    }

    /**
     * Method appends processed argument names to StringBuilder
     *
     * @param existingStringBuilder is the StringBuilder object which is being processed.
     * @param commonCommand         is the command that will be inspected.
     * @param nameArray             is the array of names of arguments.
     * @param handlers              is the object that wraps all the handlers.
     */
    public static void processMethodArgumentsNames(StringBuilder existingStringBuilder, Command commonCommand, Object[] nameArray, Handlers handlers) {
        // Writes names only, with no parentheses. An empty nameArray appends nothing.
        for (int i = 0; i < nameArray.length; i++) {
            handlers.SHARED_HANDLER.get(SharedHandlerType.ARGUMENT_NAME).generateCode(existingStringBuilder, commonCommand, nameArray[i], handlers);
            if (i < nameArray.length - 1) {
                existingStringBuilder.append(", ");
            }
        }
    }

}
