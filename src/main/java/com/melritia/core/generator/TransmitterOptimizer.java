/*
 * Turns a command into a compiled native-backed transmitter. It asks for an OPTIMIZE response,
 * writes and compiles Java source under a per-OS binaries folder, and loads the class. It then
 * stores an instance in the shared map, keyed by the command's hash code.
 */
package com.melritia.core.generator;

import com.melritia.core.generator.handler.GeneratorHandler;
import com.melritia.core.handler.Handler;
import com.melritia.core.interpreter.Interpreter;
import com.melritia.utils.Command;
import com.melritia.utils.CommandType;
import com.melritia.utils.RuntimeName;
import com.melritia.utils.connectiondata.IConnectionData;

import java.io.File;
import java.util.Locale;

public class TransmitterOptimizer {

    public static void optimize(Command command, Handler handler, Interpreter interpreter, IConnectionData connectionData) {
        Command optimizedCommand =  new Command(command.getRuntimeName(), CommandType.OPTIMIZE, command);
        Command optimizedResponse;
        // Commands for the JVM runtime go to the local handler; every other runtime goes through
        // the interpreter over the given connection.
        if (RuntimeName.Jvm == command.getRuntimeName()) {
            optimizedResponse = handler.handleCommand(optimizedCommand);
        } else {
            optimizedResponse = interpreter.execute(optimizedCommand, connectionData);
        }
        String dir = System.getProperty("user.dir");
        String classPath;
        // These folders match the ones the generated class's static block loads its native library
        // from, so the two layouts must change together.
        if (System.getProperty("os.name").toLowerCase(Locale.ROOT).contains("win")) {
            classPath = dir + "\\Binaries\\Native\\Windows\\X64";
        } else if (System.getProperty("os.name").toLowerCase(Locale.ROOT).contains("mac")) {
            classPath = dir + "/Binaries/Native/MacOs/X64";
        } else {
            classPath = dir + "/Binaries/Native/Linux/X64";
        }
        GeneratorHandler generatorHandler = new GeneratorHandler();
        File generatedClassFile = generatorHandler.generateOptimizedTransmitter(optimizedResponse, classPath);
        generatorHandler.compileClass(generatedClassFile);
        // The generated class has no package, so it is loaded straight from the folder its source
        // was written and compiled into.
        Class<?> clazz = generatorHandler.getClassFromUrl("JvmOptimizedTransmitter", new File(classPath));
        IOptimizedTransmitter.optimizedClasses.put(command.hashCode(), generatorHandler.getClassObject(clazz));
    }
}
