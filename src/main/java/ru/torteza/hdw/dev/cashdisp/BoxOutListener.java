package ru.torteza.hdw.dev.cashdisp;

/**
 * Слушатель событий удаления ящика
 */
public interface BoxOutListener {
    /**
     * Событие - удаления ящика
     *
     * @param cassetteId id ящика
     */
    void onBoxOut(int cassetteId);
}
