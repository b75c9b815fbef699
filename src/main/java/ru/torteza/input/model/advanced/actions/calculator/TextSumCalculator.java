/*
 * Declares an action element carrying two thresholds, an addSuml int, a bySymbols flag and a param
 * name; its execute body is empty, so running it leaves the context unchanged.
 */
package ru.torteza.input.model.advanced.actions.calculator;

import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ExecuteException;

public class TextSumCalculator implements ActionElement {

    public static final long serialVersionUID = 0L;

    private int thresholdSum;
    private int thresholdCount;
    private int addSuml;
    private boolean bySymbols;
    private String param;

    @Override
    public void execute(ActionContext context) throws ExecuteException {

    }
}
