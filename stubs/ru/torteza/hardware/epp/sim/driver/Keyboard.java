package ru.torteza.hardware.epp.sim.driver;

import ru.torteza.hdw.dev.keyboard.ErrorCodes;
import ru.torteza.hdw.dev.keyboard.ExtKeyboard;
import ru.torteza.hdw.dev.keyboard.ExtKeyboardKeyListener;

/**
 * Stand-in for the external keyboard of a kiosk: the keypad of the PIN pad stand-in (Driver) in
 * open mode. The focus holder hears the keys pressed on the pad until the keyboard is disabled.
 */
public class Keyboard extends ExtKeyboard {

    private final Driver epp;

    public Keyboard(Driver epp) {
        this.epp = epp;
    }

    @Override
    public int getFocus(ExtKeyboardKeyListener listener) {
        epp.keys = listener;
        epp.selectOpenMode(null);
        return ErrorCodes.OK;
    }

    @Override
    public int disable() {
        epp.keys = null;
        epp.disable();
        return ErrorCodes.OK;
    }
}
