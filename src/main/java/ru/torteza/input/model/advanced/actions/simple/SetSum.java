/*
 * Reads an amount from the context and stores it as a TransactionSum under "#sum", then continues
 * the context. The type field chooses how key is read: "units" goes through
 * ContextHelper.getFloatParam, "decimals" through getIntParam.
 */
package ru.torteza.input.model.advanced.actions.simple;

import com.fasterxml.jackson.annotation.JsonInclude;

import ru.torteza.input.model.TransactionSum;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ContextHelper;
import ru.torteza.input.model.advanced.actions.ExecuteException;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class SetSum implements ActionElement {

    public static final long serialVersionUID = 0l;

    /**
     * Names the context parameter handed to ContextHelper; the key the result is stored under is
     * fixed.
     */
    private String key;

    private String type;

    public SetSum() {
    }

    public SetSum(String key, String type) {
        this.key = key;
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "SetSum" + "{" +
                "key=" + key +
                ", type=" + type +
                '}';
    }

    @Override
    public void execute(ActionContext context) throws ExecuteException {
        if ("units".equals(type)) {
            context.put("#sum", new TransactionSum(ContextHelper.getFloatParam(key, context)));
            context.execute();
        } else if ("decimals".equals(type)) {
            context.put("#sum", new TransactionSum(ContextHelper.getIntParam(key, context)));
            context.execute();
        } else {
            // Any other type, null included, stops with an error and stores nothing.
            throw new ExecuteException("Incorrect type of unit: " + type);
        }
    }
}
