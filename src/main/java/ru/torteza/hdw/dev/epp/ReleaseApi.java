/*
 * One-call handle used to give up an exclusive device mode.
 */
package ru.torteza.hdw.dev.epp;

public interface ReleaseApi
{
    void release();
}
