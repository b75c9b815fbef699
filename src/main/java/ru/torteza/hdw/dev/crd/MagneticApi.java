package ru.torteza.hdw.dev.crd;

public interface MagneticApi {

    /**
     * Track 1, 2 or 3 of the inserted card.
     */
    String readTrack(int track) throws CardReaderException, TrackErrorException;
}
