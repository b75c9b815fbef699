package ru.torteza.hardware.currency;

/**
 * Исключение при неудачной первичной загрузке параметров валюты.
 *
 */
public class CashProfileException extends Exception {

    /**
     * Checked exception. Cash throws it when a currency profile or a country-to-currency mapping
     * cannot be loaded.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Базовый конструктор.
     */
    public CashProfileException() {
    }

    /**
     * Констуктор с сообщением.
     *
     * @param message сообщение.
     */
    public CashProfileException(String message) {
        super(message);
    }

    /**
     * Конструктор с сообщением и вложенным исключением.
     *
     * @param message сообщение.
     * @param cause вложенное исключение.
     */
    public CashProfileException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Конструктор с вложенным исключением.
     *
     * @param cause вложенное исключение.
     */
    public CashProfileException(Throwable cause) {
        super(cause);
    }
}
