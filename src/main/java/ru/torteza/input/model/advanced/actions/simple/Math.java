/*
 * Computes a number or string, stores it as a new InputElement under resultKey, then continues the
 * chain. With an expression set, the result comes from evaluating it over the context data.
 * Otherwise one of four arithmetic operators is applied to the inherited arguments arg1 and arg2.
 * Numbers are rendered by format.
 */
package ru.torteza.input.model.advanced.actions.simple;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ContextHelper;
import ru.torteza.input.model.advanced.actions.ExecuteException;
import ru.torteza.input.model.advanced.expression.calculator.CalculateException;
import ru.torteza.input.model.advanced.expression.calculator.ExpressionCalculator;
import ru.torteza.input.model.utils.MathUtils;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class Math extends BiArgumentsAction
{
    public final static long serialVersionUID = 0;

    /**
     * When set, it takes priority, and the arguments and operation are not read.
     */
    private String expression;

    public String getExpression()
    {
        return expression;
    }

    public void setExpression(String expression)
    {
        this.expression = expression;
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder("Math{");
        sb.append("arg1=").append(arg1);
        sb.append(", arg2=").append(arg2);
        sb.append(", operation=").append(operation);
        sb.append(", resultKey=").append(resultKey);
        sb.append(", expression=").append(expression);
        sb.append('}');
        return sb.toString();
    }

    public void execute(ActionContext context) throws ExecuteException
    {
        String result;

        if (expression != null)
        {
            try
            {
                Object calcResult = ExpressionCalculator.calculate(expression, context.getData());
                // Double and Integer results are formatted as numbers, Strings are stored
                // unchanged, and any other type is rejected.
                if (calcResult instanceof Double)
                    result = format((Double) calcResult);
                else if (calcResult instanceof Integer)
                    result = format((Integer) calcResult);
                else if (calcResult instanceof String)
                    result = (String) calcResult;
                else
                {
                    throw new ExecuteException("Incorrect result type: " + calcResult.getClass().getName());
                }
            }
            catch (CalculateException ex)
            {
                throw new ExecuteException(ex.getMessage(), ex);
            }
        }
        else
        {
            // Both arguments are read as doubles through ContextHelper before the operator is
            // checked.
            double val1 = ContextHelper.getFloatParam(arg1, context);
            double val2 = ContextHelper.getFloatParam(arg2, context);

            // An operation other than +, -, / or * leaves this at 0.0, so the result is "0"
            // without an error.
            double value = 0.0;

            if ("+".equals(operation))
                value = val1 + val2;
            else if ("-".equals(operation))
                value = val1 - val2;
            else if ("/".equals(operation))
            {
                // MathUtils.equalsDouble decides what counts as a zero divisor, which is rejected
                // before dividing.
                if (MathUtils.equalsDouble(val2, 0))
                    throw new ExecuteException("Math. Devide by zero");
                value = val1 / val2;
            }
            else if ("*".equals(operation))
                value = val1 * val2;

            result = format(value);
        }

        // The same text fills the original value, value and value title; the key title and flags
        // come from the inherited resultTitle and flags.
        InputElement ie = new InputElement();
        ie.setKey(resultKey);
        ie.setKeyTitle(resultTitle);
        ie.setFlags(flags);
        ie.setOriginalValue(result);
        ie.setValue(result);
        ie.setValueTitle(result);

        // The element goes through ContextHelper once per argument, arg1 then arg2, and the
        // returned element is kept each time.
        ie = ContextHelper.inheritFlagReceivedFromServer(ie, arg1, context);
        ie = ContextHelper.inheritFlagReceivedFromServer(ie, arg2, context);

        context.put(resultKey, ie);

        context.execute();
    }

    /**
     * Renders at most two fraction digits, with no trailing zeros, a '.' separator and no
     * grouping, using DecimalFormat's default half-even rounding. For example, 1234.5 gives
     * "1234.5", 2.0 gives "2", 1/3 gives "0.33" and 0.125 gives "0.12".
     */
    public static String format(double sum)
    {
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(0);
        DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
        dfs.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(dfs);
        df.setGroupingUsed(false);
        return df.format(sum);
    }
}
