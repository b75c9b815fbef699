/*
 * Chooses one Case and runs its sequence in a child context named after the choice. When
 * expression or value is set, a comparison string is computed and matched against each case's
 * value, with numbers turned into a hundredths-scaled integer string on both sides; otherwise each
 * case's expression is calculated and the first Boolean true wins. With no match the default case
 * runs, and with no default an empty sequence runs.
 */
package ru.torteza.input.model.advanced.actions.conditional;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.LinkedList;
import java.util.List;

import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ContextHelper;
import ru.torteza.input.model.advanced.actions.ExecuteException;
import ru.torteza.input.model.advanced.expression.calculator.CalculateException;
import ru.torteza.input.model.advanced.expression.calculator.ExpressionCalculator;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class Switch implements ActionElement {
    public static final long serialVersionUID = 0L;

    private String  expression;
    private String value;
    private List<Case> cases;
    private Case defaultCase;

    public String getExpression() {
        return  expression;
    }

    public void setExpression(String expression) {
        this.expression =  expression;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String condition) {
        this.value = condition;
    }

    public List<Case> getCases() {
        return cases;
    }

    public void setCases(List<Case> cases) {
        this.cases = cases;
    }

    public Case getDefaultCase() {
        return defaultCase;
    }

    public void setDefaultCase(Case defaultCase) {
        this.defaultCase = defaultCase;
    }

    @Override
    public String toString() {
        return "Switch{" +
                "expression=" + expression +
                ", condition=" + value +
                ", cases=" + cases +
                ", defaultCase=" + defaultCase +
                '}';
    }

    @Override
    public void execute(ActionContext context) throws ExecuteException {
        String contextName = "switch";

        String compValue = getCompValue(context);
        Case c = getCase(compValue, context);

        // The name uses the value field as written, not the computed string, even when expression
        // produced that string.
        if (compValue != null) {
            contextName += "_" + value;
        } else if (c != null) {
            // Case does not override equals, so this is an identity test against the default case
            // object.
            if (c.equals(defaultCase)) {
                contextName += "_default";
            } else {
                contextName += "_case_" + c.getExpression();
            }
        }

        if (c == null) {
            // An empty sequence keeps the execution path uniform when nothing matched and no
            // default exists.
            c = new Case();
            c.setSequence(new LinkedList<ActionElement>());
        }

        new ActionContext(contextName, context, c.getSequence()).execute();
    }

    private String getCompValue(ActionContext context) throws ExecuteException {
        try {
            if (expression != null) {
                Object result = ExpressionCalculator.calculate(expression, context.getData());
                // Double and Integer results are scaled the same way as case values so they can
                // match: 12.5 becomes "1250" and 3 becomes "300"; any other result is compared
                // through its toString.
                return result instanceof Double ? format(((Double) result).doubleValue())
                        : result instanceof Integer ? format(((Integer) result).intValue())
                        : result.toString();
            }
            return value != null ? getArg(value, context) : null;
        } catch (CalculateException ex) {
            throw new ExecuteException(ex.getMessage(), ex);
        }
    }

    private Case getCase(String compValue, ActionContext context) throws ExecuteException {
        try {
            if (compValue == null) {
                // Cases are tried in list order and the first true one is taken; a non-Boolean
                // result aborts the switch with an error.
                for (Case c : cases) {
                    Object result = ExpressionCalculator.calculate(c.getExpression(), context.getData());
                    if (!(result instanceof Boolean)) {
                        throw new ExecuteException("Incorrect result type \"" +
                                result.getClass().getName() + "\" in " + c);
                    }
                    if ((Boolean) result) {
                        return c;
                    }
                }
            } else {
                for (Case c : cases) {
                    // Case values also go through getArg, so "1,5" and "1.50" both become "150"
                    // and match each other.
                    if (compValue.equals(getArg(c.getValue(), context))) {
                        return c;
                    }
                }
            }
            return defaultCase;
        } catch (CalculateException ex) {
            throw new ExecuteException(ex.getMessage(), ex);
        }
    }

    private String getArg(String id, ActionContext context) throws ExecuteException {
        try {
            // An ExecuteException from the float read marks id as non-numeric, and the catch below
            // returns its raw string instead.
            float f = ContextHelper.getFloatParam(id, context);
            // Parse the text again as double so large integers keep full precision.
            String s = ContextHelper.getStringParam2(id, context);
            if (s != null) {
                try {
                    // Commas are turned into dots so that decimal-comma input parses as a double.
                    return format(Double.parseDouble(s.replace(',', '.')));
                } catch (NumberFormatException nfe) {
                    // keep the float value below
                }
            }
            // Reached when the string is null or does not parse as a double.
            return format(f);
        } catch (ExecuteException ex) {
            return ContextHelper.getStringParam2(id, context);
        }
    }

    //Перенос запятой
    private String format(double d) {
        // Rounding after scaling by 100 keeps two decimals: 7.25 gives "725", and 1.004 rounds to
        // "100", the same as 1.
        return Long.toString(Math.round(d * 100));
    }
}
