package com.melritia.core.typecache;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Types that may be used, by full name. While it and the namespaces cache are empty, every type
 * may.
 */
public class TypesCache {

    private static final TypesCache INSTANCE = new TypesCache();
    private final Set<String> types = ConcurrentHashMap.newKeySet();

    private TypesCache() {
    }

    public static TypesCache getInstance() {
        return INSTANCE;
    }

    public void cacheType(String typeName) {
        types.add(typeName);
    }

    public boolean isTypeCacheEmpty() {
        return types.isEmpty();
    }

    public boolean isTypeAllowed(Class<?> type) {
        return types.contains(type.getName());
    }

    public Set<String> getCachedTypes() {
        return types;
    }
}
