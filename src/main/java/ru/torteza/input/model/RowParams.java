/*
 * Immutable orientation code for a row: 0 any, 1 portrait, 2 landscape. Jackson builds it through
 * the annotated constructor because the field is final, and the code is stored without being
 * checked.
 */
package ru.torteza.input.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class RowParams implements Serializable {
    public static final int ORIENTATION_ANY = 0;
    public static final int ORIENTATION_LANDSCAPE = 2;
    public static final int ORIENTATION_PORTRAIT = 1;
    private static final long serialVersionUID = 1L;
    private final int orientation;

    @JsonCreator
    public RowParams(@JsonProperty("orientation") int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return this.orientation;
    }
}
