package ru.torteza.hdw.dev.carddisp;

import ru.torteza.hdw.handling.DeviceState;

/** Связанное состояние кардридера и подсчета количества карт.
 *
 */
public class CvdState extends DeviceState {
    /** Признак близости к пустоте */
    public static final int FLAG_NEAR_EMPTY = 0x1;

    public CvdState(int state) {
        // Both constructors pass the same fixed 0xf as the first DeviceState argument.
        super((short) 0xf, state);
    }

    public CvdState(int state, int flags) {
        super((short) 0xf, state, flags);
    }

}
