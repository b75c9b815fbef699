package ru.torteza.hdw.dev.cashdisp;

/**
 * Слушатель состояния ящиков диспенсера
 */
public interface BoxStateListener {
    /**
     * Событие - изменения статуса ящика
     * @param boxId идентификатор ящика
     * @param state новое состояние
     */
    void onChange(int boxId, BoxState state);
}
