/*
 * Lists the card-module operations, each tied to the text name used to select it.
 */
package ru.torteza.input.model.advanced.actions.cardmodule;

public enum CardOperation {
    OPERATION_BALANCE("balance"),
    OPERATION_STATEMENT("statment");

    private final String name;

    CardOperation(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Matches the name exactly and case-sensitively, in declaration order; an unknown or null name
     * returns null.
     */
    public static CardOperation getOperationByName(String name) {
        for (CardOperation operation : CardOperation.values()) {
            if (operation.getName().equals(name)) {
                return operation;
            }
        }

        return null;
    }
}
