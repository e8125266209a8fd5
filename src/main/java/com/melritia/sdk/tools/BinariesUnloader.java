/*
 * Finds the jar this class was loaded from and copies the entries under a given folder into a
 * Binaries directory below the working directory. That directory starts as user.dir with a
 * trailing slash and can be replaced through setWorkingDirectory. Files already at a target are
 * overwritten, and a run from a classes directory copies nothing.
 */
package com.melritia.sdk.tools;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Copies the binaries that the library's jar carries into the working directory.
 */
public class BinariesUnloader {

    /**
     * Paths.get puts separators between its parts, so a path set without a trailing slash still
     * resolves.
     */
    private static String workingDirectory = System.getProperty("user.dir") + "/";

    public static void setWorkingDirectory(String path) {
        workingDirectory = path;
    }

    /**
     * Copies every entry under folder/ of this class's jar to [working directory]Binaries/folder/,
     * keeping sub-paths. Outside a jar nothing is copied.
     */
    public static void extractBinariesFromJar(String folder) {
        File source;
        try {
            // The code source is the jar file when the class is packaged, and the classes
            // directory when it runs from a build tree.
            source = new File(BinariesUnloader.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        // isFile is false for a directory, which JarFile could not open.
        if (!source.isFile()) {
            return;
        }
        try (JarFile jar = new JarFile(source)) {
            Enumeration<JarEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                // Directory entries are skipped because createDirectories makes parents as needed.
                // The trailing "/" keeps folder "lib" from matching "libs/a.dll" while
                // "lib/x64/a.dll" still matches.
                if (entry.isDirectory() || !entry.getName().startsWith(folder + "/")) {
                    continue;
                }
                // The entry name keeps its folder prefix, so "lib/x64/a.dll" lands at [working
                // directory]/Binaries/lib/x64/a.dll.
                Path target = Paths.get(workingDirectory, "Binaries", entry.getName());
                Files.createDirectories(target.getParent());
                try (InputStream in = jar.getInputStream(entry)) {
                    Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        } catch (IOException e) {
            // Any read or write failure stops the copy at that entry; files copied earlier stay in
            // place.
            throw new UncheckedIOException(e);
        }
    }
}
