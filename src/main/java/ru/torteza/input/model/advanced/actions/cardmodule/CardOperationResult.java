package ru.torteza.input.model.advanced.actions.cardmodule;

import java.util.Map;

/**
 * Values a card module operation returns (balance, statement lines, ...), by key.
 */
public class CardOperationResult {

    private final Map<String, Object> data;

    public CardOperationResult(Map<String, Object> data) {
        this.data = data;
    }

    public Map<String, Object> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "CardOperationResult{data=" + data + '}';
    }
}
