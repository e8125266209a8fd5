/*
 * Tests GeneratorHandler against a jar built once at class start from two small source classes
 * that are on no class path. It checks two things. First, analyze yields a GENERATE_LIB command
 * holding one GET_TYPE command per class, and Handler answers the same command alike. Second, the
 * wrapper sources that generate writes all compile. Both tests read the static folder and jar, so
 * buildJar must run first.
 */
package com.melritia.core.generator;

import com.melritia.core.generator.handler.GeneratorHandler;
import com.melritia.core.handler.Handler;
import com.melritia.utils.Command;
import com.melritia.utils.CommandType;
import com.melritia.utils.RuntimeName;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.tools.ToolProvider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GeneratorHandlerTest {

    /**
     * Calculator has four methods, one constructor and two public fields. With the type's name and
     * modifier entries, that makes the nine payload items the first test counts. Its method at
     * returns a Point, which ties the two classes together.
     */
    private static final String CALCULATOR = "package demo;\npublic class Calculator {\n"
            + "public int total;\npublic static String label = \"calc\";\n"
            + "public Calculator(int start) { total = start; }\n"
            + "public int add(int x) { return total += x; }\n"
            + "public static int twice(int x) { return 2 * x; }\n"
            + "public Point at(int x) { return new Point(x); }\n"
            + "public int size() { return total; }\n}\n";
    /**
     * Point covers void instance and static methods, no-argument methods, a primitive-array field
     * and method, and a method taking and returning an array of its own class. Its only field x is
     * private.
     */
    private static final String POINT = "package demo;\npublic class Point {\nprivate final int x;\n"
            + "public Point(int x) { this.x = x; }\n"
            + "public Point moved(int dx) { return new Point(x + dx); }\n"
            // void, no-argument, array and class-array members
            + "public int[] steps;\npublic void clear() { }\npublic static void reset() { }\n"
            + "public static int zero() { return 0; }\npublic static Point origin() { return new Point(0); }\n"
            + "public int[] scaled(int[] factors) { return factors; }\n"
            + "public static Point[] path(Point[] points) { return points; }\n}\n";

    @TempDir
    static Path folder;
    /**
     * Holds the jar's path and stays null until buildJar runs.
     */
    static String jar;

    /**
     * Compiles the demo classes outside the class path and packs them into a jar.
     */
    @BeforeAll
    static void buildJar() throws Exception {
        Path sources = Files.createDirectories(folder.resolve("src/demo"));
        Path classes = Files.createDirectories(folder.resolve("classes"));
        Files.write(sources.resolve("Calculator.java"), CALCULATOR.getBytes(StandardCharsets.UTF_8));
        Files.write(sources.resolve("Point.java"), POINT.getBytes(StandardCharsets.UTF_8));
        // The system compiler returns 0 on success. The null streams mean standard input, output
        // and error. With "-d", javac writes each class under a folder for its package, here
        // classes/demo.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.toString(),
                sources.resolve("Calculator.java").toString(), sources.resolve("Point.java").toString()));
        jar = folder.resolve("demo.jar").toString();
        // The entry names must follow the package path, demo/Name.class, for a class loader to
        // find the classes in the jar. No manifest is written.
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(folder.resolve("demo.jar")))) {
            for (String name : new String[]{"demo/Calculator.class", "demo/Point.class"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(Files.readAllBytes(classes.resolve(name)));
                out.closeEntry();
            }
        }
    }

    /**
     * Returns the class names in payload order. Any payload item that is not a GET_TYPE command
     * fails the assertion or the cast.
     */
    private static List<String> typeNames(Command command) {
        List<String> names = new ArrayList<>();
        for (Object type : command.getPayload()) {
            assertEquals(CommandType.GET_TYPE, ((Command) type).getCommandType());
            names.add((String) ((Command) type).getPayload()[0]);
        }
        return names;
    }

    @Test
    void analyzeGivesOneTypeCommandPerClass() {
        Command library = new GeneratorHandler().analyze(jar);
        assertEquals(CommandType.GENERATE_LIB, library.getCommandType());
        // The expected list fixes the order, Calculator before Point, which is the order the
        // entries were written to the jar.
        assertEquals(Arrays.asList("demo.Calculator", "demo.Point"), typeNames(library));
        // name, modifier, then add, twice, at, size, the constructor and the two fields
        assertEquals(9, ((Command) library.getPayload()[0]).getPayload().length);

        // The same jar path sent as a GENERATE_LIB command through Handler must give the same type
        // names as calling analyze directly.
        Command answered = new Handler().handleCommand(new Command(RuntimeName.Jvm, CommandType.GENERATE_LIB, jar));
        assertEquals(CommandType.GENERATE_LIB, answered.getCommandType());
        assertEquals(typeNames(library), typeNames(answered));
    }

    @Test
    void generatedWrappersCompile() throws Exception {
        GeneratorHandler generator = new GeneratorHandler();
        String output = folder.resolve("generated").toString();
        List<File> sources = generator.generate(generator.analyze(jar), output);
        // sources.get(0) is read as the Calculator wrapper, so this relies on generate returning
        // files in analyze's type order.
        String calculator = new String(Files.readAllBytes(sources.get(0).toPath()), StandardCharsets.UTF_8);
        // A static method must be forwarded through the type's invokeStaticMethod, and its
        // parameter is named arg0.
        assertTrue(calculator.contains("getType(\"demo.Calculator\").invokeStaticMethod(\"twice\", arg0)"), calculator);

        String classPath = System.getProperty("java.class.path");
        // The output folder goes first on java.class.path while compiling so that the wrapper
        // classes there can be found. The finally block restores the old value even when a compile
        // throws.
        System.setProperty("java.class.path", output + File.pathSeparator + classPath);
        try {
            for (File source : sources) {
                generator.compileClass(source);
            }
        } finally {
            System.setProperty("java.class.path", classPath);
        }
        // The class files land under output/demo, matching the package of the generated sources.
        assertTrue(new File(output, "demo/Calculator.class").isFile());
        assertTrue(new File(output, "demo/Point.class").isFile());
    }
}
