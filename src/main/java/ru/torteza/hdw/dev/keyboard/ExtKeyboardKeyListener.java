package ru.torteza.hdw.dev.keyboard;

/**
 *
 * Интерфейс прослушиватель событий нажатий клавиш.
 *
 */
public interface ExtKeyboardKeyListener {

    /**
     * Получение нажатий символьных клавиш.
     *
     * @param key - Нажатая клавиша.
     */
    public void pressKey(char key);

    /**
     * Получение нажатий кнопок на клавиатуре, инициирующих действие.
     *
     * @param controlKey - нажатая кнопка.
     */
    public void pressKey(ControlKey controlKey);
}
