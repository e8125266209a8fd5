/*
 * Sends commands straight to Handler as another runtime would, with the runtime name Jvm. Each
 * test checks the reply's type and first payload item. An EXCEPTION reply carries the class name
 * first and the message second. Reference ids come from ReferencesCache, a singleton, so an id
 * returned by one new Handler still resolves in the next call.
 */
package com.melritia.core.handler;

import com.melritia.core.delegatecache.DelegatesCache;
import com.melritia.core.referencecache.ReferencesCache;
import com.melritia.utils.Command;
import com.melritia.utils.CommandType;
import com.melritia.utils.RuntimeName;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Commands as another runtime sends them to the JVM runtime.
 */
class HandlerTest {

    static Command command(CommandType type, Object... payload) {
        return new Command(RuntimeName.Jvm, type, payload);
    }

    static Command handle(CommandType type, Object... payload) {
        return new Handler().handleCommand(command(type, payload));
    }

    /**
     * The message supplier runs only when the type check fails. It shows payload[1], which for an
     * EXCEPTION reply is the error message.
     */
    static void assertAnswers(CommandType type, Object value, Command response) {
        assertEquals(type, response.getCommandType(), () -> String.valueOf(response.getPayload()[1]));
        assertEquals(value, response.getPayload()[0]);
    }

    @Test
    void castOfValueAndOfArray() {
        // Arguments may be nested commands. The GET_TYPE and VALUE commands here are resolved into
        // a class and a value before the cast, which answers with the plain value.
        assertAnswers(CommandType.VALUE, "x", handle(CommandType.CAST,
                command(CommandType.GET_TYPE, "java.lang.String"), command(CommandType.VALUE, "x")));

        // "[Ljava.lang.String;" is the JVM's name for String[]. The ARRAY of two VALUE commands
        // becomes a String[], which is answered as a REFERENCE rather than a VALUE.
        Command array = handle(CommandType.CAST, command(CommandType.GET_TYPE, "[Ljava.lang.String;"),
                command(CommandType.ARRAY, command(CommandType.VALUE, "a"), command(CommandType.VALUE, "b")));
        assertEquals(CommandType.REFERENCE, array.getCommandType());
        Object casted = ReferencesCache.getInstance().resolveReference((String) array.getPayload()[0]);
        assertArrayEquals(new String[]{"a", "b"}, (String[]) casted);

        int[] ints = {1, 2};
        // An int[] is not an Object[], so it passes through the varargs as one item. The test then
        // expects the very same array object back from the cache.
        Command primitive = handle(CommandType.CAST, command(CommandType.GET_TYPE, "[I"), ints);
        assertEquals(CommandType.REFERENCE, primitive.getCommandType(), () -> String.valueOf(primitive.getPayload()[1]));
        assertSame(ints, ReferencesCache.getInstance().resolveReference((String) primitive.getPayload()[0]));
    }

    @Test
    void sizeOfPrimitiveArrays() {
        // The (Object) casts keep each array as a single payload item. Without it, new int[3][4],
        // which is an Object[], would be spread into three items.
        assertAnswers(CommandType.VALUE, 3, handle(CommandType.ARRAY_GET_SIZE, (Object) new char[3]));
        // 12 is 3 × 4, the element count over both dimensions, not the outer length of 3.
        assertAnswers(CommandType.VALUE, 12, handle(CommandType.ARRAY_GET_SIZE, (Object) new int[3][4]));
    }

    @Test
    void enumItemAndItsName() {
        // The enum item comes back as a REFERENCE. That whole reply command is then passed as the
        // argument to GET_ENUM_NAME.
        Command item = handle(CommandType.GET_ENUM_ITEM,
                command(CommandType.GET_TYPE, "java.util.concurrent.TimeUnit"), command(CommandType.VALUE, "SECONDS"));
        assertEquals(CommandType.REFERENCE, item.getCommandType());
        assertAnswers(CommandType.VALUE, "SECONDS", handle(CommandType.GET_ENUM_NAME, item));
    }

    @Test
    void destructedReferenceNoLongerResolves() {
        Command reference = handle(CommandType.GET_TYPE, "java.lang.Math");
        String id = (String) reference.getPayload()[0];
        assertEquals(CommandType.REFERENCE, handle(CommandType.REFERENCE, id).getCommandType());
        // DESTRUCT_REFERENCE answers 0. After that, the same id makes REFERENCE fail with
        // IllegalArgumentException.
        assertAnswers(CommandType.VALUE, 0, handle(CommandType.DESTRUCT_REFERENCE, id));
        assertAnswers(CommandType.EXCEPTION, IllegalArgumentException.class.getName(), handle(CommandType.REFERENCE, id));
    }

    @Test
    void invokeDelegate() throws Exception {
        // The delegate is registered directly in DelegatesCache. Math.abs applied to -4 gives 4.
        String id = DelegatesCache.getInstance().addDelegate(Math.class.getMethod("abs", int.class));
        assertAnswers(CommandType.VALUE, 4, handle(CommandType.INVOKE_DELEGATE, id, command(CommandType.VALUE, -4)));
    }

    @Test
    void loadLibraryRefusesMissingFilesAndLaterJavas(@TempDir Path folder) throws Exception {
        // The empty file only has to exist. The absent path fails with FileNotFoundException, and
        // the existing one gets the refusal message.
        Path jar = Files.createFile(folder.resolve("lib.jar"));
        assertAnswers(CommandType.EXCEPTION, "java.io.FileNotFoundException",
                handle(CommandType.LOAD_LIBRARY, folder.resolve("missing.jar").toString()));
        Command refused = handle(CommandType.LOAD_LIBRARY, jar.toString());
        assertAnswers(CommandType.EXCEPTION, UnsupportedOperationException.class.getName(), refused);
        assertTrue(refused.getPayload()[1].toString().contains("does not support dynamic class loading"));
    }
}
