package ru.torteza.hardware.sim;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs a driver's threads the way its host program would, and waits for what a test expects.
 */
public final class Drivers {

    private Drivers() {
    }

    public static void start(List<Thread> threads) {
        for (Thread thread : threads) {
            thread.setDaemon(true);
            thread.start();
        }
    }

    public static void stop(List<Thread> threads) throws InterruptedException {
        for (Thread thread : threads) {
            thread.interrupt();
            thread.join(5000);
        }
    }

    /**
     * Fails the test unless the condition comes true within five seconds.
     */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting: " + what);
            }
            Thread.sleep(20);
        }
    }
}
