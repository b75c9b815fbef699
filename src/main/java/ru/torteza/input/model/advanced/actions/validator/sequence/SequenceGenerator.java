package ru.torteza.input.model.advanced.actions.validator.sequence;

import ru.torteza.input.model.advanced.actions.ActionElement;

/**
 * sequence-generator step: hands out the next value of a named counter.
 */
public abstract class SequenceGenerator implements ActionElement {

    public static final long serialVersionUID = 0L;
}
