package ru.torteza.hdw.dev.keyboard;

/**
 * Класс-заглушка для нажатий кнопок на клавиатуре.
 */
public abstract class ExtKeyboardKeyAdapter implements ExtKeyboardKeyListener {

    /**
     * Both handlers are empty, so subclasses override only the key kind they need.
     */
    @Override
    public void pressKey(char key) {
    }

    @Override
    public void pressKey(ControlKey controlKey) {
    }
}
