package org.selvarel.service;

/**
 * The provider's context of the request that the current thread serves.
 */
public class RuntimeContext {

    /**
     * The value is per thread, so requests served on different threads never see each other's
     * context.
     */
    private static final ThreadLocal<Object> CONTEXT = new ThreadLocal<>();

    public static void set(Object context) {
        CONTEXT.set(context);
    }

    public static void unset() {
        // This removes the thread's entry, so a pooled thread starts its next request with null.
        CONTEXT.remove();
    }
}
