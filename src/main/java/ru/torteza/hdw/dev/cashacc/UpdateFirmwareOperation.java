/*
 * Pairs the firmware file to load with the listener that receives the outcome; both are fixed at
 * construction and only read afterwards.
 */
package ru.torteza.hdw.dev.cashacc;

import java.io.File;

public class UpdateFirmwareOperation {
    private final File file;
    private final UpdateFirmwareListener listener;

    public UpdateFirmwareOperation(File file, UpdateFirmwareListener listener) {
        this.file = file;
        this.listener = listener;
    }

    public File getFile() {
        return file;
    }

    public UpdateFirmwareListener getListener() {
        return listener;
    }
}
