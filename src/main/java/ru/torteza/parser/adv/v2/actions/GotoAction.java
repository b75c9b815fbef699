/*
 * Builds a Goto to the target attribute; when an expression attribute is present, the expression
 * is stored together with target-else.
 */
package ru.torteza.parser.adv.v2.actions;

import org.w3c.dom.Element;

import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.simple.Goto;
import ru.torteza.parser.ActionAnnotation;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.adv.v2.ParserContext;

@ActionAnnotation(name = "goto")
public class GotoAction extends ParseAction {
    @Override
    public ActionElement parse(Element element, ParserContext context) throws ParseException {
        String target = getAttribute(element, "target");
        String exp = getAttribute(element, "expression");

        Goto res = new Goto(target);
        // target-else is read only when an expression is given, so on an unconditional goto any
        // target-else attribute is ignored.
        if (exp != null) {
            res.setExpression(exp);
            res.setTargetElse(getAttribute(element, "target-else"));
        }
        return res;
    }
}
