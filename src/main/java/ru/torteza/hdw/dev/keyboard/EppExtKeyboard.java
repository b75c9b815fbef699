/*
 * Declares a class with no fields, methods or behaviour of its own.
 */
package ru.torteza.hdw.dev.keyboard;

public class EppExtKeyboard {
}
