package ru.torteza.input.model.advanced;

/**
 * Where open-url shows the page: in the current view or in a new (blank) one.
 */
public enum OpenUrlTarget {
    SELF, BLANK
}
