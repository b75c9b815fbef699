/*
 * Device state for a contactless reader: it passes the fixed value 7 as the first DeviceState
 * argument, plus a state such as STATE_TRANSCEIVER_FAIL and optional flags.
 */
package ru.torteza.hdw.dev.crd.contactless;

import ru.torteza.hdw.handling.DeviceState;

public class RfidState extends DeviceState {
    public static final int STATE_TRANSCEIVER_FAIL = 1;

    public RfidState(int state) {
        super((short) 7, state);
    }

    public RfidState(int state, int flags) {
        super((short) 7, state, flags);
    }

}
