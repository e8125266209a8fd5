/*
 * Sets the two calls each handler offers: turn an analyzed value into a command value, then write
 * Java source from it.
 */
package com.melritia.core.generator.handler.shared;

import com.melritia.core.generator.handler.Handlers;
import com.melritia.utils.Command;

public interface IHandler {
    Object generateCommand(Object analyzedObject, Command parentCommand, Handlers handlers);
    void generateCode(StringBuilder existingStringBuilder, Command commonCommand, Object commandObject, Handlers handlers);
}
