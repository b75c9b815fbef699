package ru.torteza.hdw.dev.keyboard;

/**
 * Функциональные кнопки.
 */
public enum ControlKey {

    /**
     * Кнопка ввода.
     */
    Enter,
    /**
     * Кнопка отмены.
     */
    Cancel,
    /**
     * Кнопка коррекции.
     */
    Correction,
    /**
     * Кнопка пробела.
     */
    Space,
    /**
     * Кнопка точки.
     */
    Dot,
    /**
     * Кнопка двойного нуля.
     */
    Key00;

}
