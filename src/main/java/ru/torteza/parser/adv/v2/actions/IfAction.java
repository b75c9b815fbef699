/*
 * Builds an If from an if element. The test comes either from an expression attribute, which wins
 * when present, or from a space-separated condition attribute split into operands and operator.
 * The then and else child elements become the two branches through
 * ScenarioHelper.createActionSequence.
 */
package ru.torteza.parser.adv.v2.actions;

import org.w3c.dom.Element;

import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.conditional.If;
import ru.torteza.parser.ActionAnnotation;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.ScenarioHelper;
import ru.torteza.parser.adv.v2.ParserContext;

@ActionAnnotation(name = "if")
public class IfAction extends ParseAction {
    @Override
    public ActionElement parse(Element element, ParserContext context) throws ParseException {
        If res = new If();
        String expr;
        expr = getAttribute(element, "expression");

        if (expr != null) {
            res.setExpression(expr);
        } else {
            String tmp[] = getNotNullAttribute(element, "condition", "\u0421omparison \u0441onditions was not found").split(" ");

            // Three tokens mean "arg1 op arg2": "x > 5" gives arg1 x, condition > and arg2 5. Two
            // tokens are accepted only for is-null and is-not-null, as in "is-null x". The split
            // is on single spaces, so "x  > 5" yields four tokens and is rejected.
            if (tmp.length == 3) {
                res.setArg1(tmp[0]);
                res.setArg2(tmp[2]);
                res.setCondition(tmp[1]);
            } else if (tmp.length == 2 && tmp[0].matches("is-null|is-not-null")) {
                res.setCondition(tmp[0]);
                res.setArg1(tmp[1]);
            } else {
                throw new ParseException("Error conditions comparison");
            }
        }

        Element thenSection = getElement(element, "then");
        res.setThenElements(ScenarioHelper.createActionSequence(thenSection, context));

        Element elseSection = getElement(element, "else");
        res.setElseElements(ScenarioHelper.createActionSequence(elseSection, context));
        return res;
    }
}
