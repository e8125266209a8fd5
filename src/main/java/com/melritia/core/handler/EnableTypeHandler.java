/*
 * Adds type names to the TypesCache singleton. Every String item, and every element of each
 * String[] item, goes to cacheType. Other item types are skipped, and 0 is returned.
 */
package com.melritia.core.handler;

import com.melritia.core.typecache.TypesCache;
import com.melritia.utils.Command;
import com.melritia.utils.exceptions.MelritiaArgumentsMismatchException;

public class EnableTypeHandler extends AbstractHandler {

    @Override
    public Object process(Command command) throws Exception {
        int requiredArgumentsCount = 1;
        if ( command.getPayload().length < requiredArgumentsCount) {
            throw new MelritiaArgumentsMismatchException(this.getClass().getName(), requiredArgumentsCount);
        }
        TypesCache typesCache = TypesCache.getInstance();

        // Names are cached in payload order. For example, payload {"a", new String[]{"b", "c"}}
        // caches a, then b, then c.
        for (Object payload : command.getPayload()) {
            if (payload instanceof String) {
                typesCache.cacheType((String) payload);
            }
            if (payload instanceof String[]) {
                for (String namespaceToEnable : (String[]) payload) {
                    typesCache.cacheType(namespaceToEnable);
                }
            }
        }
        return 0;
    }
}
