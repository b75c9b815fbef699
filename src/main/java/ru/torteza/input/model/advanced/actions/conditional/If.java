/*
 * Evaluates one condition and runs either the then or the else sequence in a child context of the
 * caller. An expression, when present, is calculated against the context data and must yield a
 * Boolean; otherwise arg1 and arg2 are compared under condition, first as BigDecimals and, if that
 * fails, as strings. Each path ends in createActionContext, which chooses the list, and execute
 * then runs the context it returns.
 */
package ru.torteza.input.model.advanced.actions.conditional;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.math.BigDecimal;
import java.util.List;
import java.util.regex.PatternSyntaxException;

import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ContextHelper;
import ru.torteza.input.model.advanced.actions.ExecuteException;
import ru.torteza.input.model.advanced.expression.calculator.CalculateException;
import ru.torteza.input.model.advanced.expression.calculator.ExpressionCalculator;

/**
 * Условие if.
 * Задаётся либо выражением (expression), либо аргументами arg1, arg2 и операцией сравнения condition.
 * <br>
 * Операции сравнения: числовые (>, gt, <, lt, ==, !=, >=, ge, <=, le),
 * строковые (==, !=, is-null, is-not-null, ~ - сравнение с регулярным выражением).
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class If implements ActionElement {
    public static final long serialVersionUID = 0L;

    private String expression;
    private String arg1;
    private String arg2;
    private String condition;
    private List<ActionElement> thenElements;
    private List<ActionElement> elseElements;

    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public List<ActionElement> getElseElements() {
        return elseElements;
    }

    public void setElseElements(List<ActionElement> elseElements) {
        this.elseElements = elseElements;
    }

    public String getArg1() {
        return arg1;
    }

    public void setArg1(String arg1) {
        this.arg1 = arg1;
    }

    public String getArg2() {
        return arg2;
    }

    public void setArg2(String arg2) {
        this.arg2 = arg2;
    }

    public List<ActionElement> getThenElements() {
        return thenElements;
    }

    public void setThenElements(List<ActionElement> thenElements) {
        this.thenElements = thenElements;
    }

    /**
     * The numeric attempt comes first, so numeric-looking operands with == compare by value; only
     * an ExecuteException from it leads to the string attempt, while any other exception is
     * wrapped and rethrown without falling back.
     */
    @Override
    public void execute(ActionContext context) throws ExecuteException {
        ActionContext local;

        // A set expression wins, and arg1, arg2 and condition are then ignored.
        if (expression != null) {
            local = expressionBranch(context);
        } else {
            try {
                local = numericBranch(context);
            } catch (ExecuteException ex) {
                local = stringBranch(context);
                if (local == null) {
                    // stringBranch returns null for a condition it does not know, so a condition
                    // unknown to both branches ends here, with the numeric failure as the cause.
                    throw new ExecuteException("Unknown condition(str): '" + condition + "'", ex);
                }
            } catch (Exception ex) {
                throw new ExecuteException(ex);
            }
        }

        local.execute();
    }

    private ActionContext expressionBranch(ActionContext parentContext) throws ExecuteException {
        try {
            // The calculator sees the raw context data; a null or non-Boolean result is an error,
            // not false.
            Object result = ExpressionCalculator.calculate(expression, parentContext.getData());
            if (result == null) {
                throw new ExecuteException("Result is null");
            }
            if (!(result instanceof Boolean)) {
                throw new ExecuteException("Incorrect result type: " + result.getClass().getName());
            }

            return createActionContext("if_" + expression, parentContext, (Boolean) result);
        } catch (CalculateException ex) {
            throw new ExecuteException(ex.getMessage(), ex);
        }
    }

    private ActionContext numericBranch(ActionContext parentContext) throws ExecuteException {
        ActionContext context;
        // For example, arg1 "sum", condition "gt" and arg2 "100" give the name "if_sum_gt_100".
        String contextName = "if_" + arg1 + "_" + condition + "_" + arg2;

        try {
            // compareTo ignores scale, so "2.50" == "2.5" is true here, whereas a string
            // comparison would treat them as different.
            BigDecimal v1 = new BigDecimal(ContextHelper.getStringParam(this.arg1, parentContext));
            BigDecimal v2 = new BigDecimal(ContextHelper.getStringParam(this.arg2, parentContext));

            if (">".equals(condition) ||
                "gt".equals(condition)) {
                context = createActionContext(contextName, parentContext, v1.compareTo(v2) > 0);
                return  context;
            } else if ("<".equals(condition) ||
                    "lt".equals(condition)) {
                context = createActionContext(contextName, parentContext, v1.compareTo(v2) < 0);
                return  context;
            } else if ("==".equals(condition)) {
                context = createActionContext(contextName, parentContext, v1.compareTo(v2) == 0);
                return  context;
            } else if ("!=".equals(condition)) {
                context = createActionContext(contextName, parentContext, v1.compareTo(v2) != 0);
                return  context;
            } else if (">=".equals(condition) ||
                       "ge".equals(condition)) {
                context = createActionContext(contextName, parentContext, v1.compareTo(v2) >= 0);
                return  context;
            } else if ("<=".equals(condition) ||
                       "le".equals(condition)) {
                context = createActionContext(contextName, parentContext, v1.compareTo(v2) <= 0);
                return  context;
            }
        } catch (NumberFormatException ex) {
            // Wrapping parse failures as ExecuteException is what lets execute retry the
            // comparison as strings.
            throw new ExecuteException(ex);
        }

        // Also reached for is-null, is-not-null and ~ when both operands parse as numbers, which
        // sends those conditions on to stringBranch.
        throw new ExecuteException("Unknown condition(float): '" + condition + "'");
    }

    private ActionContext stringBranch(ActionContext context) throws ExecuteException {
        ActionContext branch = null;
        String contextName = "if_" + arg1 + "_" + condition + "_" + arg2;

        if ("==".equals(condition)) {
            // Fails only when neither argument, after parameter substitution, names an entry in
            // the context; one literal beside one known variable passes.
            checkArguments(context, arg1, arg2);
            String value1 = ContextHelper.getStringParam2(arg1, context);
            String value2 = ContextHelper.getStringParam2(arg2, context);
            branch = createActionContext(contextName, context, value1.equals(value2));
        } else if ("!=".equals(condition)) {
            checkArguments(context, arg1, arg2);
            String value1 = ContextHelper.getStringParam2(arg1, context);
            String value2 = ContextHelper.getStringParam2(arg2, context);
            branch = createActionContext(contextName, context, !value1.equals(value2));
        } else if ("is-null".equals(condition)) {
            // Looks up arg1 as a raw key, without the substitution that checkArguments applies.
            branch = createActionContext(contextName, context, context.get(arg1) == null);
        } else if ("is-not-null".equals(condition)) {
            branch = createActionContext(contextName, context, context.get(arg1) != null);
        } else if ("~".equals(condition)) {
            //Анализ строки regex
            if (context.get(arg1) == null) {
                throw new ExecuteException(String.format("Argument %s was not found", arg1));
            }
            String value1 = ContextHelper.getStringParam2(arg1, context);
            if (null == value1) {
                throw new ExecuteException("Unknown variable '" + arg1 + "'");
            }
            // arg2 is used as the pattern itself after trimming, not looked up in the context;
            // matches needs the whole string to fit, so "abc" fails against "b" but passes against
            // ".*b.*".
            String regex = arg2.trim();
            if (regex.isEmpty()) {
                throw new ExecuteException("Void regex");
            }
            try {
                branch = createActionContext(contextName, context, value1.matches(regex) );
            }
            catch (PatternSyntaxException ex) {
                throw new ExecuteException("Wrong regex: " + regex, ex);
            }
        }

        // Stays null when condition matches none of the string operations.
        return branch;
    }

    /**
     * A null list is handed on unchanged to the child context.
     */
    private ActionContext createActionContext(String contextName, ActionContext parentContext, boolean conditions) {
        return conditions ? new ActionContext(contextName, parentContext, thenElements)
                          : new ActionContext(contextName, parentContext, elseElements);
    }

    private void checkArguments(ActionContext context, String arg1, String arg2) throws ExecuteException {
        // Both lookups must miss for the error, and replaceParams is applied to each name before
        // its lookup.
        if (context.get(ContextHelper.replaceParams(arg1, context)) == null
            && context.get(ContextHelper.replaceParams(arg2, context)) == null) {
            throw new ExecuteException(String.format("%s, %s: both arguments were not found.", arg1, arg2));
        }
    }

    @Override
    public String toString() {
        return "If{" +
                "arg1=" + arg1 +
                ", arg2=" + arg2 +
                ", condition=" + condition +
                ", thenElements=" + thenElements +
                ", elseElements=" + elseElements +
                '}';
    }
}
