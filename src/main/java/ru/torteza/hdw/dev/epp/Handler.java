/*
 * Contract for a runnable task that can also report whether it has finished.
 */
package ru.torteza.hdw.dev.epp;

public interface Handler extends Runnable
{
    boolean isComplete();
}
