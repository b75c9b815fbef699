package ru.torteza.hdw.dev.cashacc;

/**
 * Acceptor events: 0 enabled, 1 accepting, 8 rejected; HdwMsg.getBvrEvent gives their texts.
 */
public interface EventListener {

    void onEvent(int eventId);
}
