/*
 * Camera device operations: open and close, start and stop video, capture a still image.
 */
package ru.torteza.input.model.advanced.actions.hdw;

import java.awt.image.BufferedImage;

public interface WebcamHandler {

    boolean open();

    boolean startVideo();

    BufferedImage takePhoto();

    void stopVideo();

    void close();

}
