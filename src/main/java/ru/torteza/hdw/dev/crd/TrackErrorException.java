package ru.torteza.hdw.dev.crd;

/**
 * A magnetic track could not be read.
 */
public class TrackErrorException extends Exception {

    public TrackErrorException(String message) {
        super(message);
    }
}
