/*
 * Clears every context value except a kept list. It walks the keys of the context's data and
 * removes each unlisted key from every level through ClearAll.removeAll, then continues the
 * script.
 */
package ru.torteza.input.model.advanced.actions.simple;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ExecuteException;

/**
 * Removes every value except the listed keys, then goes on.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ClearExcept implements ActionElement {

    public static final long serialVersionUID = 0L;

    /**
     * Must be set before execute. If the list is null, the step fails on the first key it checks;
     * if the list is empty, every key is removed.
     */
    private List<String> keys;

    public ClearExcept() {
    }

    public ClearExcept(List<String> keys) {
        this.keys = keys;
    }

    public List<String> getKeys() {
        return keys;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }

    @Override
    public void execute(ActionContext context) throws ExecuteException {
        for (String key : context.getData().keySet()) {
            if (!keys.contains(key)) {
                ClearAll.removeAll(context, key);
            }
        }
        context.execute();
    }

    @Override
    public String toString() {
        return "ClearExcept{keys=" + keys + '}';
    }
}
