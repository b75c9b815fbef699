package ru.torteza.input.model.field.text;

/**
 * Keyboard a text field asks for.
 */
public enum KeyboardType {
    Digital, Letter, Any
}
