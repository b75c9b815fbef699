package ru.torteza.input.model.field.text;

/**
 * Регистр клавиатуры или символа
 * 
 */
public enum KeyboardCase {

    /**
     * Keyboard constructors default to Lower when no case is given.
     */
    Upper, Lower;

}
