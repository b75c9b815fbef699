package ru.torteza.hdwbridge.sc;

import java.util.Map;

/**
 * A card operation of a scenario with the parameters it hands to the processor.
 */
public class CardOperation {

    private final Map<String, String> params;

    public CardOperation(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
