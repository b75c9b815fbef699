/*
 * Exposes a physical box's empty channels, current state and whether it is operable.
 */
package ru.torteza.storage.cash;

import java.util.List;

import ru.torteza.hdw.dev.cashdisp.BoxState;
import ru.torteza.hdw.dev.cashdisp.EmptyChannel;

public interface PhysicalBox {

    List<EmptyChannel> getEmptyChannels();

    BoxState getState();

    boolean isOpearable();
}
