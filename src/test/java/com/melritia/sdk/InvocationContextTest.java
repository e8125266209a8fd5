/*
 * Drives the JVM runtime through the SDK's fluent calls. Each call on an InvocationContext
 * describes an operation, execute() runs it, and the result is a new context whose getValue gives
 * the value. The jvm and fixture fields are built anew for each test, but Fixture's static fields
 * keep their values across tests.
 */
package com.melritia.sdk;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class InvocationContextTest {

    private final RuntimeContext jvm = Melritia.inMemory().jvm();
    /**
     * getType is not executed here, so the context serves only as the target for later calls.
     */
    private final InvocationContext fixture = jvm.getType(Fixture.class.getName());

    @Test
    void staticMethodAndStaticField() {
        assertEquals(12, jvm.getType("java.lang.Math").invokeStaticMethod("max", 7, 12).execute().getValue());
        fixture.setStaticField("counter", 5).execute();
        assertEquals(5, fixture.getStaticField("counter").execute().getValue());
    }

    @Test
    void instanceMethodAndInstanceField() {
        // The instance is created with 40, so add(2) gives 40 + 2 = 42. Setting value to 7 changes
        // the remote object, not the constant.
        InvocationContext instance = fixture.createInstance(40).execute();
        assertEquals(42, instance.invokeInstanceMethod("add", 2).execute().getValue());
        instance.setInstanceField("value", 7).execute();
        assertEquals(7, instance.getInstanceField("value").execute().getValue());
    }

    @Test
    void arrayReference() {
        // "a b c".split(" ") gives {"a", "b", "c"}, hence size 3 and rank 1. setIndex changes that
        // array, so both retrieveArray and iteration see "B".
        InvocationContext array = jvm.getType("java.lang.String").createInstance("a b c").execute()
                .invokeInstanceMethod("split", " ").execute();
        assertEquals(3, array.getSize().execute().getValue());
        assertEquals(1, array.getRank().execute().getValue());
        array.setIndex(1, "B").execute();
        assertEquals("B", array.getIndex(1).execute().getValue());
        assertArrayEquals(new Object[]{"a", "B", "c"}, array.retrieveArray());
        List<Object> items = new ArrayList<>();
        for (InvocationContext item : array) {
            items.add(item.getValue());
        }
        assertEquals(Arrays.asList("a", "B", "c"), items);
        // A zero-length String[] must come back as an empty array, not fail.
        assertEquals(0, fixture.invokeStaticMethod("empty").execute().retrieveArray().length);
    }

    @Test
    void enumReference() {
        InvocationContext seconds = jvm.getType("java.util.concurrent.TimeUnit").getStaticField("SECONDS").execute();
        assertEquals("SECONDS", seconds.getEnumName().execute().getValue());
        // 3 is SECONDS' ordinal in TimeUnit, after NANOSECONDS, MICROSECONDS and MILLISECONDS.
        assertEquals(3, seconds.getEnumValue().execute().getValue());
    }

    @Test
    void genericMethods() {
        // Objects.toString(5) returns "5". ArrayList.add returns true, and the list then has size
        // 1.
        assertEquals("5", jvm.getType("java.util.Objects").invokeGenericStaticMethod("toString", 5).execute().getValue());
        InvocationContext list = jvm.getType("java.util.ArrayList").createInstance().execute();
        assertEquals(true, list.invokeGenericMethod("add", "x").execute().getValue());
        assertEquals(1, list.getSize().execute().getValue());
    }

    @Test
    void delegates() throws Exception {
        // The parameter types pick max(int, int) among Math's overloads. The result is a Method,
        // so getName can be called on it.
        InvocationContext max = jvm.getType("java.lang.Math").getStaticMethodAsDelegate("max", int.class, int.class).execute();
        assertEquals("max", max.invokeInstanceMethod("getName").execute().getValue());

        InvocationContext parseInt = jvm.getType("java.lang.Integer").getStaticMethodAsDelegate("parseInt", String.class).execute();
        // A delegate context passed as an argument reaches Fixture.apply as a Method, which runs
        // Integer.parseInt("42").
        assertEquals(42, fixture.invokeStaticMethod("apply", parseInt, "42").execute().getValue());

        // A plain java.lang.reflect.Method from the test works as an argument too. The void record
        // call yields null, and its write to Fixture.recorded is visible in this JVM.
        assertEquals(7, fixture.invokeStaticMethod("apply", Integer.class.getMethod("valueOf", String.class), "7").execute().getValue());
        assertNull(fixture.invokeStaticMethod("apply", Fixture.class.getMethod("record", String.class), "void").execute().getValue());
        assertEquals("void", Fixture.recorded);
    }

    @Test
    void executeAsync() throws Exception {
        // executeAsync returns a future whose get() blocks until the result arrives.
        assertEquals(3, jvm.getType("java.lang.Math").invokeStaticMethod("abs", -3).executeAsync().get().getValue());
    }

    @Test
    void errorsCarryTheRuntimeMessage() {
        // An unknown method fails with a message that lists the available methods. An unknown type
        // fails naming that type.
        RuntimeException noMethod = assertThrows(RuntimeException.class,
                () -> jvm.getType("java.lang.Math").invokeStaticMethod("nope", 1).execute());
        assertTrue(noMethod.getMessage().contains("Available methods"), noMethod.getMessage());
        RuntimeException noType = assertThrows(RuntimeException.class, () -> jvm.getType("no.such.Type").execute());
        assertTrue(noType.getMessage().contains("Type no.such.Type not found"), noType.getMessage());
    }
}
