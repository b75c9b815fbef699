package ru.torteza.hdw.dev.crd;

/**
 * What a card reader can do, as a bit mask of features.
 */
public class Description {

    private final int features;

    public Description(int features) {
        this.features = features;
    }
}
