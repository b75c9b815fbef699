package ru.torteza.input.model.advanced;

/**
 * HTTP method of open-url.
 */
public enum MethodType {
    GET, POST
}
