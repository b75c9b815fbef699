package slat.io;

/**
 * Text that can't be read as, or written from, the expected model.
 */
public class WrongFormatException extends Exception {

    public WrongFormatException(String message) {
        super(message);
    }

    public WrongFormatException(Throwable cause) {
        super(cause);
    }
}
