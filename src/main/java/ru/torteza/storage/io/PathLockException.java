/*
 * A checked exception thrown when a file's lock cannot be obtained, because this process or
 * another one already holds it.
 */
package ru.torteza.storage.io;

/** Исключение: путь не удалось заблокировать. */
public class PathLockException extends Exception {

    public PathLockException() {
    }

    public PathLockException(String message) {
        super(message);
    }

    public PathLockException(String message, Throwable cause) {
        super(message, cause);
    }

    public PathLockException(Throwable cause) {
        super(cause);
    }
    
}
