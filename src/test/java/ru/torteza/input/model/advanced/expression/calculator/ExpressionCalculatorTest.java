/*
 * Checks ExpressionCalculator over a map of input elements and a transaction sum. It also checks
 * ContextHelper.replaceParams over a child action context layered on such a map.
 */
package ru.torteza.input.model.advanced.expression.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.TransactionSum;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ContextHelper;
import ru.torteza.input.model.advanced.actions.ExecuteException;
import ru.torteza.parser.ScenarioRunTest;

/**
 * The expressions of if, goto, switch and math, and ${...} templates.
 */
public class ExpressionCalculatorTest {

    /**
     * Builds a fresh map on each call. a is 10, b is x, c is 2,5 with a decimal comma (read as
     * 2.5, so a + c is 12.5), and #sum is 1050 read as 10.5, so #sum * 2 is 21.
     */
    static Map<String, Object> data() {
        Map<String, Object> data = new HashMap<>();
        data.put("a", new InputElement("a", "A", "10"));
        data.put("b", new InputElement("b", "B", "x"));
        data.put("c", new InputElement("c", "C", "2,5"));
        data.put("#sum", new TransactionSum(1050));
        data.put("#sum-min", new InputElement("#sum-min", "Min", "5"));
        return data;
    }

    static Object calc(String expression) throws CalculateException {
        return ExpressionCalculator.calculate(expression, data());
    }

    @Test
    public void evaluatesOverScenarioData() throws Exception {
        assertEquals(30, calc("(a + 5) * 2"));
        assertEquals(17, calc("a + 5 * 2 - 6 / 2"));
        // Integer operands give a fractional result when needed, 7 / 2 giving 3.5, while whole
        // results compare as integers, as with 30 and 17.
        assertEquals(3.5, calc("7 / 2"));
        assertEquals(1, calc("a % 3"));
        // Unary minus applies to a before the division: -10 / 2 gives -5.
        assertEquals(-5, calc("-a / 2"));
        assertEquals(12.5, calc("a + c"));
        assertEquals(21, calc("#sum * 2"));
        assertEquals(true, calc("#sum >= #sum-min"));
        // Plus concatenates from left to right once a string is involved: 'A-' plus x gives A-x,
        // then plus 10 gives A-x10.
        assertEquals("A-x10", calc("'A-' + b + a"));
        assertEquals(true, calc("a == 10.0 and b == \"x\""));
        assertEquals(true, calc("a gt 9 && !(b != 'x') || missing"));
        // not applies to a ge 11 alone, giving true, and that and false gives false.
        assertEquals(false, calc("not a ge 11 and a lt 5"));
        // Strings compare with < and match a regular expression with ~.
        assertEquals(true, calc("b < 'y' and b ~ '[a-z]'"));
        assertEquals(true, calc("missing == null"));
        assertEquals(null, calc("missing"));
    }

    @Test
    public void reportsBadExpressions() {
        // Each must raise CalculateException. The inputs cover division by zero, dangling
        // operators, an open quote or bracket, arithmetic on a non-number, logic on a number, a
        // comparison with an unknown name and a broken regex.
        for (String bad : new String[]{"1 / 0", "a +", "'open", "b * 2", "a ? 1", "1 and true", "(a", "a 5", "missing > 1", "a ~ '['"}) {
            try {
                calc(bad);
                fail(bad);
            } catch (CalculateException expected) {
            }
        }
    }

    @Test
    public void templatesTakeContextValues() throws Exception {
        Map<String, Object> root = data();
        root.put("n", new InputElement("n", "N", "b"));
        root.put("ref", new InputElement("ref", "Ref", "${a}"));
        ActionContext context = new ActionContext("child", new ActionContext(new ScenarioRunTest.TestEnvironment(), null, new java.util.ArrayList<>(), root, (short) 1), new java.util.ArrayList<>());
        context.put("a", new InputElement("a", "A", "11"));
        assertEquals("11-x:x/11", ContextHelper.replaceParams("${a}-${b}:${${n}}/${ref}", context));
        assertEquals("no template", ContextHelper.replaceParams("no template", context));
        try {
            // Unlike the calculator, where an unknown name is null, an unknown template name
            // raises ExecuteException.
            ContextHelper.replaceParams("${nothing}", context);
            fail();
        } catch (ExecuteException expected) {
        }
    }
}
