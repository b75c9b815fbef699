package ru.torteza.hdw.dev.cashdisp;

/**
 * Слушатель событий слива каналов диспенсера
 */
public interface EmptyListener {
    /**
     * Begin and Progress describe a run in progress, and Error and Success describe its outcome.
     */
    enum Event {
        Begin,
        Progress,
        Error,
        Success
    }

    /**
     * Cобытие - изменение состояния процедуры слива каналов
     *
     * @param event событие
     */
    void onEvent(Event event);
}
