package com.melritia.core.handler;

import com.melritia.utils.Command;
import com.melritia.utils.CommandType;
import org.junit.jupiter.api.Test;

import static com.melritia.core.handler.HandlerTest.handle;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The allowed namespaces and types last as long as the process: surefire runs each test class in
 * a JVM of its own.
 */
class AccessCacheTest {

    @Test
    void onlyEnabledNamespacesAndTypesAreAllowed() {
        assertEquals(0, handle(CommandType.ENABLE_NAMESPACE, "java.util").getPayload()[0]);
        assertEquals(0, handle(CommandType.ENABLE_TYPE, "java.lang.String").getPayload()[0]);

        assertEquals(CommandType.REFERENCE, handle(CommandType.GET_TYPE, "java.util.ArrayList").getCommandType());
        assertEquals(CommandType.REFERENCE, handle(CommandType.GET_TYPE, "java.lang.String").getCommandType());
        Command refused = handle(CommandType.GET_TYPE, "java.lang.Math");
        assertEquals(CommandType.EXCEPTION, refused.getCommandType());
        assertTrue(refused.getPayload()[1].toString().contains("Type java.lang.Math not allowed"));
    }
}
