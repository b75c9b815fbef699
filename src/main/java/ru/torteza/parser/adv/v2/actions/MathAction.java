/*
 * Builds a Math action from a math element, taking either an expression attribute or a three-part
 * operation such as "a + b", plus result key, result title and flags.
 */
package ru.torteza.parser.adv.v2.actions;

import org.w3c.dom.Element;

import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.parser.ActionAnnotation;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.adv.v2.ParserContext;

@ActionAnnotation(name = "math")
public class MathAction extends ParseAction {
    @Override
    public ActionElement parse(Element element, ParserContext context) throws ParseException {
        // The fully qualified name keeps this Math apart from java.lang.Math, which the simple
        // name would denote here.
        ru.torteza.input.model.advanced.actions.simple.Math math = new ru.torteza.input.model.advanced.actions.simple.Math();
        String attrExpression = getAttribute(element, "expression");
        if (attrExpression != null) {
            math.setExpression(attrExpression);
        } else {
            // The operation is split on single spaces into arg1, operator and arg2, so "a + b"
            // gives arg1 a, operation + and arg2 b. Any other token count, such as "a+b" or "a  +
            // b", fails.
            String tmp[] = getNotNullAttribute(element, "operation", "Operation has no description").split(" ");

            if (tmp.length != 3) {
                throw new ParseException("Wrong operation format");
            } else {
                math.setArg1(tmp[0]);
                math.setArg2(tmp[2]);
                math.setOperation(tmp[1]);
            }
        }

        math.setResultKey(getAttribute(element, "result-key"));
        math.setResultTitle(getAttribute(element, "result-title"));
        math.setFlags(getFlags(element));

        return math;
    }
}
