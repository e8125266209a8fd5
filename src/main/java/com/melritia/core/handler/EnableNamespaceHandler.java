/*
 * Adds namespace names to the NamespacesCache singleton. Each payload item may be one String or a
 * String[], and every name in it goes to cacheNamespace. Items of any other type are skipped, and
 * the handler returns 0.
 */
package com.melritia.core.handler;

import com.melritia.core.namespacecache.NamespacesCache;
import com.melritia.utils.Command;
import com.melritia.utils.exceptions.MelritiaArgumentsMismatchException;

public class EnableNamespaceHandler extends AbstractHandler {

    @Override
    public Object process(Command command) throws Exception {
        int requiredArgumentsCount = 1;
        // At least one item is required, but items of other types are skipped without error. So a
        // payload holding a single Integer passes this check and caches nothing.
        if ( command.getPayload().length < requiredArgumentsCount) {
            throw new MelritiaArgumentsMismatchException(this.getClass().getName(), requiredArgumentsCount);
        }
        NamespacesCache namespacesCache = NamespacesCache.getInstance();

        for (Object payload : command.getPayload()) {
            if (payload instanceof String) {
                namespacesCache.cacheNamespace((String) payload);
            }
            if (payload instanceof String[]) {
                for (String namespaceToEnable : (String[]) payload) {
                    namespacesCache.cacheNamespace(namespaceToEnable);
                }
            }
        }
        return 0;
    }
}
