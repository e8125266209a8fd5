/*
 * Looks up a Method stored in the delegates cache by its id string and invokes it, passing the
 * remaining payload elements as arguments.
 */
package com.melritia.core.handler;

import com.melritia.core.delegatecache.DelegatesCache;
import com.melritia.utils.Command;
import com.melritia.utils.exceptions.MelritiaArgumentsMismatchException;

import java.lang.reflect.Method;
import java.util.Arrays;

public class InvokeDelegateHandler extends AbstractHandler {

    private final int requiredArgumentsCount = 1;

    @Override
    public Object process(Command command) throws Exception {
        if (command.getPayload().length < requiredArgumentsCount) {
            throw new MelritiaArgumentsMismatchException(this.getClass().getName(), requiredArgumentsCount);
        }
        String guid = (String) command.getPayload()[0];
        Method delegate_ = DelegatesCache.getInstance().getDelegate(guid);

        if (delegate_ == null) {
            throw new IllegalArgumentException("Delegate not found in cache");
        }
        // For payload [id, a, b] the arguments are [a, b]; with only the id, an empty array is
        // passed.
        Object[] parameters = Arrays.copyOfRange(command.getPayload(),1,command.getPayload().length);
        // The receiver is null, so the cached method is invoked as a static method.
        return delegate_.invoke(null, parameters);
    }
}
