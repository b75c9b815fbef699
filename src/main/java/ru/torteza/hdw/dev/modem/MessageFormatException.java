package ru.torteza.hdw.dev.modem;

/**
 * An SMS text can't be sent in the asked message mode.
 */
public class MessageFormatException extends Exception {

    public MessageFormatException(String message) {
        super(message);
    }
}
