/*
 * Reduces reflection modifier bits to an access keyword string, then writes that keyword at the
 * start of a new line.
 */
package com.melritia.core.generator.handler.shared;

import com.melritia.core.generator.handler.Handlers;
import com.melritia.utils.Command;

import java.lang.reflect.Modifier;

public class SharedModifierHandler implements IHandler {

    @Override
    public Object generateCommand(Object analyzedObject, Command parentCommand, Handlers handlers) {
        Integer modifier = (Integer) analyzedObject;
        // Checks run public, private, protected, so the first set bit wins; values with none of
        // them, such as 0 or Modifier.STATIC alone (8), give the empty string.
        if (Modifier.isPublic(modifier)) {
            return "public";
        }else if (Modifier.isPrivate(modifier)) {
            return "private";
        }else if (Modifier.isProtected(modifier)) {
            return "protected";
        }else{
            return "";
        }
    }

    @Override
    public void generateCode(StringBuilder existingStringBuilder, Command commonCommand, Object usedObject, Handlers handlers) {
        // Each accepted value ends with one space, so the next token can be appended directly.
        existingStringBuilder.append(System.getProperty("line.separator"));

        switch (usedObject.toString()) {
            case "public":
                existingStringBuilder.append("public");
                existingStringBuilder.append(" ");
                break;
            case "private":
                existingStringBuilder.append("private");
                existingStringBuilder.append(" ");
                break;
            case "protected":
                existingStringBuilder.append("protected");
                existingStringBuilder.append(" ");
                break;
            case "":
                existingStringBuilder.append(" ");
                break;
            default:
                // Only the four strings generateCommand can return are accepted; a value such as
                // "static" lands here.
                throw new IllegalArgumentException("Unable to properly read modifier: " + usedObject.toString());
        }
    }
}
