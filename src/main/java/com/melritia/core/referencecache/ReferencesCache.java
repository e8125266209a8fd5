/*
 * A single shared map from random UUID strings to the objects that responses refer to. An entry
 * stays until deleteReference removes it, and a lookup or delete of an unknown id throws
 * IllegalArgumentException.
 */
package com.melritia.core.referencecache;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Holds the objects that responses refer to by id.
 */
public class ReferencesCache {

    private static final ReferencesCache INSTANCE = new ReferencesCache();
    private final ConcurrentMap<String, Object> references = new ConcurrentHashMap<>();

    private ReferencesCache() {
    }

    public static ReferencesCache getInstance() {
        return INSTANCE;
    }

    public String cacheReference(Object reference) {
        String id = UUID.randomUUID().toString();
        // ConcurrentHashMap rejects null values, so caching null throws NullPointerException; for
        // that reason resolveReference can read a null result as "not found".
        references.put(id, reference);
        return id;
    }

    public Object resolveReference(String id) {
        Object reference = references.get(id);
        if (reference == null) {
            throw new IllegalArgumentException("Reference " + id + " not found in cache");
        }
        return reference;
    }

    public int deleteReference(String id) {
        if (references.remove(id) == null) {
            throw new IllegalArgumentException("Reference " + id + " not found in cache");
        }
        // 0 is only a success marker for the caller.
        return 0;
    }
}
