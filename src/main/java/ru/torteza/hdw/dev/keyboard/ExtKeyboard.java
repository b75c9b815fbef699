package ru.torteza.hdw.dev.keyboard;

/**
 * Интерфейс для работы с дополнительной клавиатурой.
 */
public abstract class ExtKeyboard {

    /**
     * Process-wide keyboard, null until setInstance runs; the field is unsynchronized, so set it
     * before other threads call getInstance.
     */
    private static ExtKeyboard instance;

    public static ExtKeyboard getInstance() {
        return instance;
    }

    public static void setInstance(ExtKeyboard instance) {
        ExtKeyboard.instance = instance;
    }

    /**
     * Получение фокуса на клавиатуре. Установка прослушивателя событий для
     * полученных с клавиатуры. Клавиши.
     *
     * @param listener - Объект-прослушиватель событий.
     * @return Код ошибки.
     */
    public abstract int getFocus(ExtKeyboardKeyListener listener);

    /**
     * Отключение клавиатуры.
     *
     * @return код ошибки.
     */
    public abstract int disable();
}
