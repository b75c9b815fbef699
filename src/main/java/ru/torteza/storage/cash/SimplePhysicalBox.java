/*
 * Derives operability from getState: operable only when the state is non-null and equals 0.
 */
package ru.torteza.storage.cash;

import ru.torteza.hdw.dev.cashdisp.BoxState;

public abstract class SimplePhysicalBox implements PhysicalBox {

    @Override
    public boolean isOpearable() {
        BoxState boxState = getState();
        // state 0 means the box is ready
        return boxState != null && boxState.getState() == 0;
    }
}
