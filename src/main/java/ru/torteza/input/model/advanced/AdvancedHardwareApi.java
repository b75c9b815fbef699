/*
 * Exposes the terminal devices a scenario can drive: a printer plus separate handlers for smart
 * cards, card reading, card dispensing and the webcam, each returned by its own getter.
 */
package ru.torteza.input.model.advanced;

import ru.torteza.input.model.advanced.actions.hdw.CardDispenserHandler;
import ru.torteza.input.model.advanced.actions.hdw.CardReaderHandler;
import ru.torteza.input.model.advanced.actions.hdw.SmartCardHandler;
import ru.torteza.input.model.advanced.actions.hdw.WebcamHandler;

public interface AdvancedHardwareApi {
    Printer getPrinter();

    SmartCardHandler getSmartCardHandler();

    CardReaderHandler getCardReaderHandler();

    CardDispenserHandler getCardDispenserHandler();

   WebcamHandler getWebcamHandler();
}
