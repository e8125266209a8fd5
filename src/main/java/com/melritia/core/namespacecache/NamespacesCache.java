package com.melritia.core.namespacecache;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Namespaces whose types may be used. While it and the types cache are empty, every type may.
 */
public class NamespacesCache {

    private static final NamespacesCache INSTANCE = new NamespacesCache();
    private final Set<String> namespaces = ConcurrentHashMap.newKeySet();

    private NamespacesCache() {
    }

    public static NamespacesCache getInstance() {
        return INSTANCE;
    }

    public void cacheNamespace(String namespace) {
        namespaces.add(namespace);
    }

    public boolean isNamespaceCacheEmpty() {
        return namespaces.isEmpty();
    }

    public boolean isTypeAllowed(Class<?> type) {
        return namespaces.stream().anyMatch(namespace -> type.getName().startsWith(namespace + "."));
    }

    public Set<String> getCachedNamespaces() {
        return namespaces;
    }
}
