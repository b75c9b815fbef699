/*
 * Bill dispenser state: state codes 1 to 3 name a fault, and the flag constants are separate bits,
 * so FLAG_BOX_NEAR_END | FLAG_BOX_OUT gives 5.
 */
package ru.torteza.hdw.dev.cashdisp;

import ru.torteza.hdw.handling.DeviceState;

/**
 * Состояние диспенсера банкнот
 */
public class BdsState extends DeviceState {
    public final static int STATE_JAMM = 1;
    public final static int STATE_REJECT_BOX_ERROR = 2;
    public final static int STATE_INCORRECT_CASSETTE_POSITION = 3;

    public final static int FLAG_BOX_NEAR_END = 1;
    public final static int FLAG_BOX_IN_ERROR = 2;
    public final static int FLAG_BOX_OUT = 4;

    public BdsState(int state) {
        // Both constructors pass the same value 0x10 to the base class.
        super((short) 0x10, state);
    }

    public BdsState(int state, int flags) {
        super((short) 0x10, state, flags);
    }
}
