/*
 * Runs command chains on the in-memory JVM runtime and prints their results: a static call, an
 * object built and then changed by chained calls, an array read item by item, and a runtime built
 * from a named entry of a config file. Each builder only describes a command until execute() runs
 * it, and getValue() reads the plain result.
 */
import com.melritia.sdk.InvocationContext;
import com.melritia.sdk.Melritia;
import com.melritia.sdk.RuntimeContext;

/**
 * Runs a few command chains against the in-memory JVM runtime.
 */
public class Example {

    public static void main(String[] args) {
        RuntimeContext jvm = Melritia.inMemory().jvm();

        Object max = jvm.getType("java.lang.Math").invokeStaticMethod("max", 7, 12).execute().getValue();
        System.out.println("Math.max(7, 12) = " + max);

        InvocationContext builder = jvm.getType("java.lang.StringBuilder").createInstance("Hello").execute();
        // StringBuilder.append returns the same builder, so toString gives "Hello, world".
        Object text = builder.invokeInstanceMethod("append", ", world").execute()
                .invokeInstanceMethod("toString").execute().getValue();
        System.out.println("StringBuilder gives: " + text);

        InvocationContext words = jvm.getType("java.lang.String").createInstance("one two three").execute()
                .invokeInstanceMethod("split", " ").execute();
        // Splitting "one two three" on a single space gives 3 items.
        System.out.println("split gives " + words.getSize().execute().getValue() + " items:");
        for (InvocationContext word : words) {
            System.out.println("  " + word.getValue());
        }

        // Uses the config named "default" in the jvm list of the file.
        RuntimeContext configured = Melritia.withConfig("examples/melritia.json").jvm("default");
        Object upper = configured.getType("java.lang.String").createInstance("from the config file").execute()
                .invokeInstanceMethod("toUpperCase").execute().getValue();
        System.out.println("Through examples/melritia.json: " + upper);
    }
}
