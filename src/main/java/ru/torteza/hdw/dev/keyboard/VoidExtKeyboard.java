/*
 * Keyboard implementation whose two methods ignore their input, touch no device and always return
 * ErrorCodes.OK.
 */
package ru.torteza.hdw.dev.keyboard;

public class VoidExtKeyboard extends ExtKeyboard{

    @Override
    public int getFocus(ExtKeyboardKeyListener listener) {
        return(ErrorCodes.OK);
    }

    @Override
    public int disable() {
        return(ErrorCodes.OK);
    }

}
