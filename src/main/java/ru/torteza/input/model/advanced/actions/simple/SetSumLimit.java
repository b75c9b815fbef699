/*
 * Stores a TransactionSum read from the context under a key chosen by target, then continues the
 * context. getSum turns the key parameter into the sum by type, as a float for "units" and an int
 * for "decimals". execute maps the target name to the stored key.
 */
package ru.torteza.input.model.advanced.actions.simple;

import com.fasterxml.jackson.annotation.JsonInclude;

import ru.torteza.input.model.TransactionSum;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ContextHelper;
import ru.torteza.input.model.advanced.actions.ExecuteException;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class SetSumLimit implements ActionElement {

    public static final long serialVersionUID = 0l;

    private String key;
    private String type;
    private String target;

    public SetSumLimit() {
    }

    public SetSumLimit(String key, String type, String target) {
        this.key = key;
        this.type = type;
        this.target = target;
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

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    @Override
    public String toString() {
        return "SetSumLimit" + "{" +
                "key=" + key +
                ", type=" + type +
                ", target=" + target +
                '}';
    }

    @Override
    public void execute(ActionContext context) throws ExecuteException {
        // The four known targets "min", "max", "max-deposit" and "min-limit" map to "#sum-min",
        // "#sum-max", "#sum-deposit-max" and "#sum-min-limit"; e.g. target "max-deposit" stores
        // under "#sum-deposit-max".
        if ("min".equals(target)) {
            context.put("#sum-min", getSum(context));
        } else if ("max".equals(target)) {
            context.put("#sum-max", getSum(context));
        } else if ("max-deposit".equals(target)) {
            context.put("#sum-deposit-max", getSum(context));
        } else if ("min-limit".equals(target)) {
            context.put("#sum-min-limit", getSum(context));
        } else {
            // Any other target is used as the context key itself, so target "fee" stores under
            // "fee".
            context.put(target, getSum(context));
        }
        context.execute();
    }

    private TransactionSum getSum(ActionContext context) throws ExecuteException {
        TransactionSum sum;
        if ("units".equals(type)) {
            sum = new TransactionSum(ContextHelper.getFloatParam(key, context));
        } else if ("decimals".equals(type)) {
            sum = new TransactionSum(ContextHelper.getIntParam(key, context));
        } else {
            // A bad type throws before anything is put, so the context is left unchanged and not
            // continued.
            throw new ExecuteException("Incorrect type of unit: " + type);
        }
        return sum;
    }
}
