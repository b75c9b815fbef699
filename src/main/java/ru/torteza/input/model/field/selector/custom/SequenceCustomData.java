/*
 * Custom data whose inherited value is the ScreenSequence; getScreenSequence returns exactly what
 * the constructor stored.
 */
package ru.torteza.input.model.field.selector.custom;

import ru.torteza.input.model.field.ScreenSequence;

/**
 * Choosing the item shows these screens and fields.
 */
public class SequenceCustomData extends CustomData<ScreenSequence> {

    public static final long serialVersionUID = 0L;

    public SequenceCustomData(ScreenSequence screenSequence) {
        this.data = screenSequence;
    }

    public ScreenSequence getScreenSequence() {
        return data;
    }

    @Override
    public String toString() {
        return "SequenceCustomData{screenSequence=" + data + '}';
    }
}
