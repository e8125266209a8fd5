/*
 * Builds the EXCEPTION reply to a failed command. The reply keeps that command's runtime name and
 * carries the exception's class name, message and printed stack trace.
 */
package com.melritia.utils.exceptions;

import com.melritia.utils.Command;
import com.melritia.utils.CommandType;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Turns an exception into an EXCEPTION command: [class name, message, stack trace].
 */
public class ExceptionSerializer {

    public static Command serializeException(Throwable exception, Command command) {
        StringWriter stackTrace = new StringWriter();
        exception.printStackTrace(new PrintWriter(stackTrace));
        // getMessage may return null, and then the payload's second item is null.
        return new Command(command.getRuntimeName(), CommandType.EXCEPTION,
                exception.getClass().getName(), exception.getMessage(), stackTrace.toString());
    }
}
