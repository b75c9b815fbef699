package ru.torteza.hdw.dev.cashdisp;

/**
 * Механизм очистки каналов диспенсера
 */
public interface EmptyChannel {
    enum ChannelId {
        /* Основной канал */
        Primary,
        /* Альтернативный канал */
        Secondary,
        /* Вышний канал */
        Top,
        /* Нижний канал */
        Bottom
    }

    /**
     * Identifies which of the four channels this object empties.
     */
    ChannelId getChannelId();

    /**
     * Запуск процедуры слива каналов
     * Процесс работы отслеживается по событиям предоставленным {@link EmptyListener listener}.<br>
     *
     * @param listener метод, уведомляющий о событиях процесса слива
     * @see EmptyListener
     */
    void empty(EmptyListener listener);
}
