/*
 * Measures elapsed wall-clock milliseconds from creation, either through start and timeTaken or
 * around a single Runnable.
 */
package org.selvarel.util;

public class Timer {

    private long start;

    private Timer() {
        start = System.currentTimeMillis();
    }

    public static Timer start() {
        return new Timer();
    }

    /**
     * May be called repeatedly; each call measures from the same start time.
     */
    public long timeTaken() {
        return System.currentTimeMillis() - start;
    }

    public static long timeTaken(Runnable runnable) {
        Timer timer = Timer.start();
        runnable.run();
        return timer.timeTaken();
    }
}
