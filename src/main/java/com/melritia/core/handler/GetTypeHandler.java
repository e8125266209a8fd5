/*
 * Turns a payload that names a type into a Class, and checks it against the namespace and type
 * allow caches before returning it. The name comes from a String, a Class, or any other object's
 * runtime class. The eight primitive keywords are mapped directly. Other names are loaded through
 * a class loader built over the working directory. A loading failure is rethrown as
 * ClassNotFoundException with diagnostics, including classes found in the jar paths that
 * LoadLibraryHandler recorded.
 */
package com.melritia.core.handler;

import com.melritia.core.handler.loadlibrary.JvmClassLoader;
import com.melritia.core.namespacecache.NamespacesCache;
import com.melritia.core.typecache.TypesCache;
import com.melritia.utils.ClasspathScanner;
import com.melritia.utils.Command;
import com.melritia.utils.exceptions.MelritiaArgumentsMismatchException;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GetTypeHandler extends AbstractHandler {

    private final int requiredArgumentsCount = 1;
    private final JvmClassLoader jvmClassLoader;
    /**
     * Class.forName cannot load primitive keywords such as "int", so they are resolved from this
     * map instead.
     */
    private final Map<String, Class<?>> primitiveTypeMap;

    public GetTypeHandler() {
        // The loader starts with no URLs and is given this class's own loader as its parent.
        this.jvmClassLoader = new JvmClassLoader(new URL[]{}, this.getClass().getClassLoader());
        try {
            // Add current working directory
            this.jvmClassLoader.addUrl(new File(System.getProperty("user.dir")).toURI().toURL());
        } catch (MalformedURLException e) {
            // A malformed working-directory URL is only printed, and construction continues
            // without that path.
            e.printStackTrace();
        }
        primitiveTypeMap = new HashMap<>();
        primitiveTypeMap.put("boolean", boolean.class);
        primitiveTypeMap.put("byte", byte.class);
        primitiveTypeMap.put("char", char.class);
        primitiveTypeMap.put("short", short.class);
        primitiveTypeMap.put("int", int.class);
        primitiveTypeMap.put("long", long.class);
        primitiveTypeMap.put("float", float.class);
        primitiveTypeMap.put("double", double.class);
    }

    @Override
    public Class<?> process(Command command) throws Exception {

        if (command.getPayload().length < requiredArgumentsCount) {
            throw new MelritiaArgumentsMismatchException(this.getClass().getName(), requiredArgumentsCount);
        }

        Class<?> typeToReturn = null;
        String typeName = "";

        // For example, "java.lang.String" is used as given, String.class gives the same name, and
        // the value 42 gives "java.lang.Integer", the class of the boxed value.
        if (command.getPayload()[0] instanceof String) {
            typeName = (String) command.getPayload()[0];
        } else if (command.getPayload()[0] instanceof Class<?>) {
            typeName = ((Class<?>) command.getPayload()[0]).getName();
        } else {
            typeName = command.getPayload()[0].getClass().getName();
        }

        if (primitiveTypeMap.containsKey(typeName)) {
            typeToReturn = primitiveTypeMap.get(typeName);

        } else {
            try {
                // Passing false for initialize means this lookup does not run the class's static
                // initializers.
                typeToReturn = Class.forName(typeName, false, jvmClassLoader);

            } catch (ClassNotFoundException ex) {
                // The hint lists the classes inside each recorded library path that ends in .jar,
                // followed by the scanner's getClasses result. Recorded paths that do not end in
                // .jar are skipped.
                HashSet<String> loadedJars = LoadLibraryHandler.getLoadedLibraries();
                Set<String> loadedJarsClasses = new HashSet<>();
                for (String availableClass : loadedJars) {
                    if (availableClass.endsWith(".jar")) {
                        loadedJarsClasses.addAll(new ClasspathScanner().getClassesFromJar(new File(availableClass)));
                    }
                }
                // add classes found in jars
                String availableClasses = String.join("\n", loadedJarsClasses) + (loadedJarsClasses.isEmpty() ? "" : "\n") + String.join("\n", new ClasspathScanner().getClasses());

                String classPath = System.getProperty("java.class.path");
                throw new ClassNotFoundException(String.format("Type %s not found in classpath\nLoad all libraries at the beginning of your application\nException: %s\nJava classpath: %s\nAvailable classes loaded by user: \n%s\n", typeName, ex, classPath, availableClasses));

            } catch (UnsupportedClassVersionError ex) {

                // This catch must come before the Error | Exception catch, because
                // UnsupportedClassVersionError is an Error subtype and Java rejects a subclass
                // catch placed after its superclass.
                String classPath = System.getProperty("java.class.path");
                String javaVersion = System.getProperty("java.version");
                throw new ClassNotFoundException(String.format("Type %s not supported by current Java version. Check if library is compatible with java %s\nException: %s\nJava classpath: %s\n", typeName, javaVersion, ex, classPath));

            } catch (Error | Exception ex) {

                // Any other Error or Exception raised while loading is reported with the same
                // class listing under a different message.
                String classPath = System.getProperty("java.class.path");

                HashSet<String> loadedJars = LoadLibraryHandler.getLoadedLibraries();
                Set<String> loadedJarsClasses = new HashSet<>();
                for (String availableClass : loadedJars) {
                    if (availableClass.endsWith(".jar")) {
                        loadedJarsClasses.addAll(new ClasspathScanner().getClassesFromJar(new File(availableClass)));
                    }
                }
                // add classes found in jars
                String availableClasses = String.join("\n", loadedJarsClasses) + (loadedJarsClasses.isEmpty() ? "" : "\n") + String.join("\n", new ClasspathScanner().getClasses());
                throw new ClassNotFoundException(String.format("Type %s cannot be loaded from classpath\nException: %s\nJava classpath: %s\nAvailable classes loaded by user: %s\n", typeName, ex, classPath, availableClasses));
            }
        }

        if (command.getPayload().length > 1) {

            // An optional second element must be a Class. asSubclass throws ClassCastException
            // when the loaded type is not assignable to it, and otherwise returns the same type.
            typeToReturn = typeToReturn.asSubclass((Class) command.getPayload()[1]);
        }

        // Allow rule: if both caches are empty, every type passes; otherwise the type passes when
        // either cache allows it.
        NamespacesCache namespaceCache = NamespacesCache.getInstance();
        TypesCache typeCache = TypesCache.getInstance();

        // if type is allowed or cache is empty, return type
        if ((namespaceCache.isNamespaceCacheEmpty() && typeCache.isTypeCacheEmpty()) || namespaceCache.isTypeAllowed(typeToReturn) || typeCache.isTypeAllowed(typeToReturn)) {

            return typeToReturn;
        }
        String allowedNamespaces = String.join(", ", namespaceCache.getCachedNamespaces());
        String allowedTypes = String.join(", ", typeCache.getCachedTypes());
        // The rejection message lists the cached namespaces and types so the caller can see what
        // is enabled.
        throw new IllegalArgumentException(String.format("Type %s not allowed. \nAllowed namespaces: %s.\nAllowed types: %s", typeToReturn.getName(), allowedNamespaces, allowedTypes));
    }

}
