package ru.torteza.input.model.field.autocomplete;

/**
 * Order of autocomplete suggestions: by name, or by how well they match the typed phrase.
 */
public enum AutoCompleteOrderType {
    NAME, RATE
}
