package ru.torteza.hdw.dev.crd;

/**
 * Exchange with the chip of the inserted card.
 */
public interface IcApi {

    byte[] getATR() throws CardReaderException;

    /**
     * Sends one command APDU and gives the card's answer.
     */
    APDUResponse transmit(byte[] apdu) throws CardReaderException;
}
