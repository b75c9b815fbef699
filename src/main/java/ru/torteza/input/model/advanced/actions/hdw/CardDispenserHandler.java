package ru.torteza.input.model.advanced.actions.hdw;

/**
 * Card dispenser: gives out a card, optionally reading its barcode first.
 */
public interface CardDispenserHandler {

    void dispense() throws HardwareException;

    /**
     * Reads the card's barcode, which must match regex, and dispenses the card.
     *
     * @return the barcode read
     */
    String dispenseBarcode(String regex) throws HardwareException;
}
