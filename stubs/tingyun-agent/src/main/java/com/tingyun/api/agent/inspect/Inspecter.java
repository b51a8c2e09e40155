// Stand-in for the APM agent's Inspecter: the agent replaces callOriginal() with the body of the
// intercepted method. Without weaving, whoever plays the agent's part supplies that original by
// the name of the intercepting method.
package com.tingyun.api.agent.inspect;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

public final class Inspecter {

    private static final Map<String, Supplier<?>> ORIGINALS = new ConcurrentHashMap<>();

    private Inspecter() {
    }

    public static void setOriginal(String methodName, Supplier<?> original) {
        ORIGINALS.put(methodName, original);
    }

    /** Runs the original of the calling method and returns its result (null when it has none). */
    public static Object callOriginal() {
        String caller = StackWalker.getInstance().walk(frames -> frames.skip(1).findFirst()).get().getMethodName();
        Supplier<?> original = ORIGINALS.get(caller);
        return original == null ? null : original.get();
    }
}
