/*
 * Turns class-file entries into dotted class names, either from one jar or from every directory
 * and jar on java.class.path. Entry paths from both sources are brought to '/' form and then cut
 * and dotted by toClassName. A nested class keeps its '$', and a class found in several classpath
 * entries appears once for each. I/O failures surface as UncheckedIOException.
 */
package com.melritia.utils;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Lists class names, for the hints of type lookup errors.
 */
public class ClasspathScanner {

    public Collection<String> getClassesFromJar(File jar) {
        List<String> classes = new ArrayList<>();
        try (JarFile jarFile = new JarFile(jar)) {
            Enumeration<JarEntry> entries = jarFile.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                // Every ".class" entry counts, so module-info and package-info come out as names
                // too; InterfaceAnalyzer filters them. A versioned entry such as
                // META-INF/versions/9/a/B.class becomes "META-INF.versions.9.a.B".
                if (name.endsWith(".class")) {
                    classes.add(toClassName(name));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return classes;
    }

    /**
     * Walks the directories and reads the jars of java.class.path.
     */
    public Collection<String> getClasses() {
        List<String> classes = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            File file = new File(entry);
            if (file.isDirectory()) {
                classes.addAll(getClassesFromDirectory(file.toPath()));
            } else if (file.isFile() && entry.endsWith(".jar")) {
                classes.addAll(getClassesFromJar(file));
            }
        }
        return classes;
    }

    private static Collection<String> getClassesFromDirectory(Path directory) {
        // try-with-resources closes the walk stream, which releases the directory handles
        // Files.walk holds open.
        try (Stream<Path> files = Files.walk(directory)) {
            // relativize makes names start at the classpath root, and swapping the separator
            // handles Windows paths: com\a\B.class becomes com/a/B.class, then com.a.B.
            return files.map(file -> directory.relativize(file).toString().replace(File.separatorChar, '/'))
                    .filter(name -> name.endsWith(".class"))
                    .map(ClasspathScanner::toClassName)
                    .collect(Collectors.toList());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String toClassName(String entryName) {
        // Cuts the 6-character suffix and dots the slashes: "com/a/B$C.class" gives "com.a.B$C".
        return entryName.substring(0, entryName.length() - ".class".length()).replace('/', '.');
    }
}
