/*
 * Integer result codes for keyboard operations, where zero means success.
 */
package ru.torteza.hdw.dev.keyboard;

public class ErrorCodes {

    public final static int OK = 0;
    public final static int ERROR_NO_PARAMS = 1;

}
