package ru.torteza.input.model.advanced.actions.simple;

import com.fasterxml.jackson.annotation.JsonInclude;

import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ExecuteException;

/**
 * Removes every value from the context and from all its parents, then goes on.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ClearAll implements ActionElement {

    public static final long serialVersionUID = 0L;

    public ClearAll() {
    }

    @Override
    public void execute(ActionContext context) throws ExecuteException {
        for (String key : context.getData().keySet()) {
            ClearAll.removeAll(context, key);
        }
        context.execute();
    }

    /**
     * Removes the key from every level of the context that holds it, so no parent's value shows
     * through afterwards.
     */
    static void removeAll(ActionContext context, String key) {
        while (context.remove(key) != null) {
            // the next level up
        }
    }

    @Override
    public String toString() {
        return "ClearAll{}";
    }
}
