/*
 * Rewrites a field's value from one number base to another in place, then continues the chain;
 * key, from and to are all required.
 */
package ru.torteza.input.model.advanced.actions.simple;

import com.fasterxml.jackson.annotation.JsonInclude;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ExecuteException;

/**
 * Преобразование числа из системы счисления from в to
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Convert implements ActionElement {
    public static final long serialVersionUID = 0L;

    private String key;
    private Integer from;
    private Integer to;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Integer getFrom() {
        return from;
    }

    public void setFrom(Integer from) {
        this.from = from;
    }

    public Integer getTo() {
        return to;
    }

    public void setTo(Integer to) {
        this.to = to;    
    }

    @Override
    public void execute(ActionContext context) throws ExecuteException {
        if (key == null) {
            throw new ExecuteException("Parameter 'key' is not set");
        }
        if (from == null) {
            throw new ExecuteException("Parameter 'from' is not set");
        }
        if (to == null) {
            throw new ExecuteException("Parameter 'to' is not set");
        }
        
        // key must name an InputElement in the context; a missing key also fails the instanceof
        // check.
        final Object obj = context.get(key);

        if (!(obj instanceof InputElement)) {
            throw new ExecuteException("Element " + key + " is not InputElement");
        }

        final InputElement ie = (InputElement)obj;
        if (ie.getValue() != null) {
            try {
                // Parses with radix from and prints with radix to, so "ff" with from 16 and to 2
                // becomes "11111111". Values outside the int range, or digits invalid for the
                // radix, throw NumberFormatException, which is wrapped in ExecuteException.
                String res = Integer.toString(Integer.parseInt(ie.getValue(), from), to);
                ie.setValue(res);
                ie.setValueTitle(res);

                // The same element object is changed and stored again under its own key, with
                // valueTitle set to the new digits as well.
                context.put(ie.getKey(), ie);
                context.execute();
            } catch (Exception ex) {
                throw new ExecuteException(ex);
            }
        }
    }
}
