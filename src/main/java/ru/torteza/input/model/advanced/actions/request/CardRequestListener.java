package ru.torteza.input.model.advanced.actions.request;

/**
 * Receives the text read from a card's magnetic track; null when it could not be read.
 */
public interface CardRequestListener {

    void onResult(String trackData);
}
