package com.melritia.core.delegatecache;

import java.lang.reflect.Method;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Class for holding cached delegates.
 *
 */
public class DelegatesCache {

    /**
     * Single shared instance. The map below is static, so every caller sees the same delegates
     * regardless of instance.
     */
    private static final DelegatesCache INSTANCE = new DelegatesCache();
    private DelegatesCache() {
    }

    /**
     * Cache for storing delegates in Java.
     */
    private static final ConcurrentMap<String, Method> DELEGATES_CACHE = new ConcurrentHashMap<>();

    /**
     * Function for getting the current instance of DelegatesCache.
     *
     * @return current instance of DelegateCache
     */
    public static DelegatesCache getInstance() {
        return INSTANCE;
    }

    /**
     * Function for adding a new delegate to the cache.
     *
     * @param delegateInstance Delegate to add to the cache.
     * @return Delegate id.
     */
    public String addDelegate(Method delegateInstance) {
        // A fresh random id on every call, so adding the same Method twice stores two entries
        // under different ids. Nothing here ever removes an entry.
        String delegateId = UUID.randomUUID().toString();
        DELEGATES_CACHE.put(delegateId, delegateInstance);
        return delegateId;
    }

    public Method getDelegate(String delegateId) {
        Method delegateInstance = DELEGATES_CACHE.get(delegateId);
        // An unknown id throws instead of returning null. A null id makes ConcurrentHashMap throw
        // NullPointerException first.
        if (delegateInstance == null) {
            throw new IllegalArgumentException("Delegate not found");
        }
        return delegateInstance;
    }
}
