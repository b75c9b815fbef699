/*
 * Ends the running script by handing a target name to the context's finishScript. It either does
 * so unconditionally or first chooses between target and targetElse with a boolean expression
 * evaluated over the context data. The Jackson annotation leaves null fields out of serialized
 * output. execute only reads the fields, so one instance can run many times.
 */
package ru.torteza.input.model.advanced.actions.simple;

import com.fasterxml.jackson.annotation.JsonInclude;

import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ExecuteException;
import ru.torteza.input.model.advanced.expression.calculator.CalculateException;
import ru.torteza.input.model.advanced.expression.calculator.ExpressionCalculator;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class Goto implements ActionElement
{
    public static final long serialVersionUID = 0L;

    /**
     * Optional condition; when null, execute ignores targetElse and jumps straight to target.
     */
    private String expression;
    private String targetElse;
    private String target;

    public Goto()
    {
    }

    public Goto(String target)
    {
        this.target = target;
    }

    public String getExpression()
    {
        return expression;
    }

    public void setExpression(String expression)
    {
        this.expression = expression;
    }

    public String getTarget()
    {
        return target;
    }

    public void setTarget(String target)
    {
        this.target = target;
    }

    public String getTargetElse()
    {
        return targetElse;
    }

    public void setTargetElse(String targetElse)
    {
        this.targetElse = targetElse;
    }

    @Override
    public String toString()
    {
        return "Goto{" +
                "expression=" + expression +
                ", target=" + target +
                ", targetElse=" + targetElse +
                '}';
    }

    public void execute(ActionContext context) throws ExecuteException
    {
        try
        {
            if (expression != null)
            {
                Object result = ExpressionCalculator.calculate(expression, context.getData());
                if (result instanceof Boolean)
                {
                    Boolean bAnswer = (Boolean) result;
                    // A true result picks target and false picks targetElse; for example, a false
                    // result with no targetElse set passes null to finishScript.
                    context.finishScript((bAnswer) ? target : targetElse);
                }
                else
                {
                    // Any non-Boolean result, such as an Integer from an arithmetic expression,
                    // stops the action instead of being coerced.
                    throw new ExecuteException("Incorrect result type: " + result.getClass().getName());
                }
            }
            else
            {
                context.finishScript(target);
            }
        }
        catch (CalculateException ex)
        {
            // Calculator errors are rewrapped with their cause, so callers only deal with
            // ExecuteException.
            throw new ExecuteException(ex.getMessage(), ex);
        }
    }
}
