package ru.torteza.input.model;

import java.util.Locale;
import java.util.Map;

/**
 * What a screen's fields and stores see while they are initialised: the scenario data, by key,
 * with the currency and its rate of the payment.
 */
public class ModelEnvironment {

    private final Map<String, Object> data;
    private final String currency;
    private final double rate;
    private final Locale locale;

    public ModelEnvironment(Map<String, Object> data, String currency, double rate, Locale locale) {
        this.data = data;
        this.currency = currency;
        this.rate = rate;
        this.locale = locale;
    }

    /**
     * The live map, so a field that removes its entry changes the scenario data.
     */
    public Map<String, Object> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ModelEnvironment{data=" + data + ", currency=" + currency + ", rate=" + rate + ", locale=" + locale + '}';
    }
}
