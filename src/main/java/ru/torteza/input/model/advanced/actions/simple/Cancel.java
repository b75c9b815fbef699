/*
 * Stateless step that stops the running script by handing control to its context.
 */
package ru.torteza.input.model.advanced.actions.simple;

import com.fasterxml.jackson.annotation.JsonInclude;

import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ExecuteException;

/**
 * Cancels the whole script; the steps after it do not run.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Cancel implements ActionElement {

    public static final long serialVersionUID = 0L;

    public Cancel() {
    }

    @Override
    public void execute(ActionContext context) throws ExecuteException {
        // Nothing here calls context.execute(), which the clear and sound steps call in order to
        // continue.
        context.cancelScript();
    }

    @Override
    public String toString() {
        return "Cancel{}";
    }
}
