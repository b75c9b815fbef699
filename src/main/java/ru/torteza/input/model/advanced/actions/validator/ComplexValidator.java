package ru.torteza.input.model.advanced.actions.validator;

import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ActionMap;

/**
 * Base of the complex-validator steps: each checks scenario values and goes on with the action
 * its result names ("success", "error", "bik_error", ...).
 */
public abstract class ComplexValidator implements ActionElement {

    public static final long serialVersionUID = 0L;

    protected ActionMap actionMap;

    public ActionMap getActionMap() {
        return actionMap;
    }

    public void setActionMap(ActionMap actionMap) {
        this.actionMap = actionMap;
    }
}
