/*
 * Receives a card reader's state codes: 0 no card, 2 card inserted.
 */
package ru.torteza.hdw.dev.crd;

public interface CardStateListener {

    void onCardState(int state);
}
