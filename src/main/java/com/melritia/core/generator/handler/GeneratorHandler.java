/*
 * Drives source generation from reflected types. analyze turns the classes of a jar into a
 * GENERATE_LIB command whose payload holds one type command per class. generate walks that
 * payload, emits Java source for each entry and writes it under a folder derived from its package.
 * The same file writer, compiler call and class loaders serve the optimized transmitter path,
 * which builds a fixed class whose static block loads a native library. Dispatch goes through
 * Handlers maps keyed by command type.
 */
package com.melritia.core.generator.handler;

import com.melritia.core.analyzer.InterfaceAnalyzer;
import com.melritia.core.handler.loadlibrary.JvmClassLoader;
import com.melritia.utils.Command;
import com.melritia.utils.CommandType;
import com.melritia.utils.HandlerUtils;
import com.melritia.utils.RuntimeName;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.regex.Matcher;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

public class GeneratorHandler {

    public Command analyze(String jarPath) {
        Handlers handlers = new Handlers();
        handlers.typesToAnalyze.addAll(InterfaceAnalyzer.returnClassesFromJar(jarPath));
        Command structuredCommandForClass = new Command(RuntimeName.Jvm, CommandType.GENERATE_LIB);
        // The loop walks the list by index, so types appended while generating are also given
        // their own entry, and every type seen stays listed, so each is analyzed once.
        for (int i = 0; i < handlers.typesToAnalyze.size(); i++) {
            structuredCommandForClass = structuredCommandForClass.addArgToPayload(handlers.GENERATOR_HANDLER.get(CommandType.GET_TYPE)
                    .generateCommand(handlers.typesToAnalyze.get(i), structuredCommandForClass, handlers));
        }
        return structuredCommandForClass;
    }


    /**
     * Each payload item must be a Command and is dispatched by its own command type. Its payload
     * slot 0 gives the fully qualified class name that sets the file's folder and name, and files
     * are returned in payload order.
     */
    public ArrayList<File> generate(Command command, String filePath) {
        Handlers generatorHandlers = new Handlers();
        ArrayList<File> loadedClassFiles = new ArrayList<>();
        for (int i = 0; i < command.getPayload().length; i++) {
            StringBuilder stringBuilder = new StringBuilder();
            Object payloadItem = command.getPayload()[i];
            // A single non-Command item stops the run with an exception, after the files for
            // earlier items have already been written.
            if (!(payloadItem instanceof Command)) {
                throw new IllegalArgumentException("Argument is not type of JvmCommand GetType command");
            }
            generatorHandlers.GENERATOR_HANDLER.get(((Command) payloadItem).getCommandType())
                    .generateCode(stringBuilder, command, payloadItem, generatorHandlers);
            loadedClassFiles.add(generateClassFile(stringBuilder, ((Command) payloadItem).getPayload()[0].toString(), filePath));
        }
        return loadedClassFiles;
    }

    /**
     * Builds a fixed class named JvmOptimizedTransmitter with no package, so its file lands
     * directly in filePath. Only payload slot 0 of the response is used, as the base name of the
     * native library.
     */
    public File generateOptimizedTransmitter(Command command, String filePath) {
        StringBuilder optimizedTransmitterStringBuilder = new StringBuilder();
        optimizedTransmitterStringBuilder.append("import java.util.Locale;");
        optimizedTransmitterStringBuilder.append(System.getProperty("line.separator"));
        optimizedTransmitterStringBuilder.append("import com.melritia.core.generator.IOptimizedTransmitter;");
        optimizedTransmitterStringBuilder.append(System.getProperty("line.separator"));
        optimizedTransmitterStringBuilder.append("public class JvmOptimizedTransmitter implements IOptimizedTransmitter {");
        optimizedTransmitterStringBuilder.append(System.getProperty("line.separator"));
        optimizedTransmitterStringBuilder.append("public JvmOptimizedTransmitter(){}");
        optimizedTransmitterStringBuilder.append(System.getProperty("line.separator"));
        // The static block picks the library by os.name: the base name plus .dll on Windows,
        // otherwise a lib prefix plus .dylib or .so, all under user.dir/Binaries/Native/<os>/X64.
        // For example, a base name opt gives libopt.so on Linux. Backslashes are escaped twice so
        // the generated literal holds escaped separators and the loaded path holds single ones.
        optimizedTransmitterStringBuilder.append("static { String dir = System.getProperty(\"user.dir\");\n" +
                "        if (System.getProperty(\"os.name\").toLowerCase(Locale.ROOT).contains(\"win\")) {\n" +
                "            System.load(dir + \"\\\\Binaries\\\\Native\\\\Windows\\\\X64\\\\")
                .append(command.getPayload()[0].toString()).append(".dll\");\n")
                .append("} else if (System.getProperty(\"os.name\").toLowerCase(Locale.ROOT).contains(\"mac\")) {\n" +
                        "            System.load(dir + \"/Binaries/Native/MacOs/X64/lib")
                .append(command.getPayload()[0].toString()).append(".dylib\");\n")
                .append("        } else {\n" +
                        "            System.load(dir + \"/Binaries/Native/Linux/X64/lib")
                .append(command.getPayload()[0].toString()).append(".so\");\n")
                .append("        }\n" +
                        "}");
        optimizedTransmitterStringBuilder.append(System.getProperty("line.separator"));
        optimizedTransmitterStringBuilder.append("public static native int method(int var0);");
        optimizedTransmitterStringBuilder.append(System.getProperty("line.separator"));
        // execute unboxes the first payload element as an Integer and returns the native int
        // boxed. Any other element type throws ClassCastException, and an empty payload throws
        // ArrayIndexOutOfBoundsException.
        optimizedTransmitterStringBuilder.append("public Object execute(Object[] var1) {\n" +
                "        return method((Integer)var1[0]);\n" +
                "    }");
        optimizedTransmitterStringBuilder.append(System.getProperty("line.separator"));
        optimizedTransmitterStringBuilder.append("}");
        return generateClassFile(optimizedTransmitterStringBuilder, "JvmOptimizedTransmitter", filePath);
    }

    /**
     * Compiles the given java source file, and throws when it does not compile
     */
    public void compileClass(File javaFile) {
        // getSystemJavaCompiler returns null on a runtime without the compiler, which is reported
        // like a failed compile. With no options, javac writes the .class file next to the source.
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        if (compiler == null || compiler.run(null, null, null, javaFile.getPath()) != 0) {
            throw new IllegalStateException("Unable to compile " + javaFile.getPath());
        }
    }

    /**
     * Prints the stack trace and returns null when the class cannot be found or the folder cannot
     * form a URL, so callers must check the result.
     */
    public static Class<?> getClass(String className, File userLocation) {
        Class<?> loadedClass = null;
        try {
            JvmClassLoader jvmClassLoader = new JvmClassLoader(new URL[0], GeneratorHandler.class.getClassLoader());
            jvmClassLoader.addUrl(userLocation.toURI().toURL());
            loadedClass = jvmClassLoader.loadClass(className);
        } catch (ClassNotFoundException | MalformedURLException e) {
            e.printStackTrace();
        }
        return loadedClass;
    }
    public Class<?> getClassFromUrl(String className, File classPath) {
        Class<?> loadedClass = null;
        try {
            // Creates a new loader on each call, with the system class loader as parent; like
            // getClass, it returns null on failure.
            URLClassLoader classLoader = new URLClassLoader(new URL[] { classPath.toURI().toURL() });
            loadedClass = classLoader.loadClass(className);
        } catch (ClassNotFoundException | MalformedURLException e) {
            e.printStackTrace();
        }
        return loadedClass;
    }

    /**
     * Failures are thrown as an IllegalStateException that carries the cause.
     */
    public Object getClassObject(Class<?> compiledClass, Object... constructorArguments) {
        try {
            // With no arguments, the class needs an accessible no-arg constructor.
            // Class.newInstance also rethrows any checked exception that constructor throws,
            // without wrapping it.
            if (constructorArguments.length == 0) {
                try {
                    return compiledClass.newInstance();
                } catch (InstantiationException | IllegalAccessException e) {
                    e.printStackTrace();
                    throw e;
                }
            } else {
                try {
                    Class<?>[] argumentTypes = HandlerUtils.getArgumentTypesAsPrimitives(constructorArguments);
                    // getConstructor needs a public constructor whose parameter types match the
                    // derived argument types exactly.
                    Constructor<?> constructor = compiledClass.getConstructor(argumentTypes);
                    return constructor.newInstance(constructorArguments);
                } catch (InstantiationException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
                    e.printStackTrace();
                    System.out.println("EXCEPTION CAUSE: " + e.getCause());
                    throw e;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
    }

    /**
     * Existing files are overwritten, because FileWriter truncates. A failed write throws an
     * UncheckedIOException.
     */
    private File generateClassFile(StringBuilder classStringBuilder, String classFileName, String filePath) {

        // The folder comes from the package part of the name and the file name from the last
        // segment: com.a.Foo with filePath /out gives /out/com/a/Foo.java.
        String directoryPath = generatePackageFileLocation(classFileName, filePath);
        String javaFilePath = directoryPath + File.separator + getClassNameWithoutPackage(classFileName) + ".java";
        File javaFile = new File(javaFilePath);
        try {
            // createNewFile only reports whether the file was new; the writer below runs either
            // way.
            if (javaFile.createNewFile()) {
                System.out.println("File created: " + javaFile.getName());
            } else {
                System.out.println("File already exists.");
            }
            try (BufferedWriter writer = new BufferedWriter(new FileWriter(javaFile))) {
                writer.write(classStringBuilder.toString());
            } catch (IOException e) {
                e.printStackTrace(System.out);
                throw new UncheckedIOException(e);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new UncheckedIOException(e);
        }
        return javaFile;

    }

    private static String generatePackageFileLocation(String classFileName, String filePath) {
        String fileLocation = packageNameToFileLocation(getPackageName(classFileName));
        // If mkdirs cannot make the folder, the failure shows up later as an IOException when the
        // file is created.
        File directory = new File(filePath + fileLocation + File.separator);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory.toString();
    }

    private static String packageNameToFileLocation(String name) {
        // com.a becomes /com/a on Unix, a one-segment package a becomes /a, and the default
        // package adds nothing. quoteReplacement keeps a Windows backslash from being read as an
        // escape in the replacement.
        if (name.contains(".")) {
            return System.getProperty("file.separator") + name.replaceAll("\\.", Matcher.quoteReplacement(File.separator));

        } else if (name.isEmpty()) {
            return "";
        }
        return System.getProperty("file.separator") + name;
    }

    /**
     * Keeps only the text before the first dot, so Foo.java gives Foo.
     */
    private static String fileNameToClassName(String fileName) {
        if (fileName.contains(".")) {
            return fileName.split("\\.")[0];
        }
        return fileName;
    }

    /**
     * Everything before the last dot: com.a.Foo gives com.a, and a name with no dot gives the
     * empty string, meaning the default package.
     */
    public static String getPackageName(String className) {
        if (className.contains(".")) {
            return className.substring(0, className.lastIndexOf("."));
        }
        return "";
    }

    /**
     * The last dot-separated segment: com.a.Foo gives Foo, and a name with no dot is returned
     * whole.
     */
    public static String getClassNameWithoutPackage(String className) {
        return className.split("\\.")[className.split("\\.").length - 1];
    }
}
