/*
 * Holds the list of input elements that a barcode parser pulls out of scanned text. Parsers fill
 * it either through the varargs constructor or through setElements.
 */
package ru.torteza.input.model.field.barcode;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Arrays;
import java.util.List;

import ru.torteza.input.model.InputElement;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class BarcodeData {
    private List<InputElement> elements;

    public BarcodeData() {
    }

    public BarcodeData(InputElement... els) {
        // With no elements given, the list stays null, and NON_NULL then leaves it out of JSON.
        if (els != null && els.length > 0)
            this.elements = Arrays.asList(els);
    }

    public List<InputElement> getElements() {
        return elements;
    }

    public void setElements(List<InputElement> elements) {
        this.elements = elements;
    }

    @Override
    public String toString() {
        return "BarcodeData[" +
                "elements=" + elements +
                ']';
    }
}
