/*
 * Builds a Switch from a "switch" element. The switch is keyed by an "expression" attribute, or
 * else by a "value" attribute, and that choice decides how each "case" child is read. Every case
 * and the optional "default" child get their own action sequence, parsed by ScenarioHelper with
 * the shared context.
 */
package ru.torteza.parser.adv.v2.actions;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;

import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.conditional.Case;
import ru.torteza.input.model.advanced.actions.conditional.Switch;
import ru.torteza.parser.ActionAnnotation;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.ScenarioHelper;
import ru.torteza.parser.adv.v2.ParserContext;

@ActionAnnotation(name = "switch")
public class SwitchAction extends ParseAction {
    @Override
    public ActionElement parse(Element element, ParserContext context) throws ParseException {
        Switch res = new Switch();

        String attrExpression = getAttribute(element, "expression");
        String attribute = getAttribute(element, "value");
        // When both attributes are given, expression wins and value is ignored.
        if (attrExpression != null)
            res.setExpression(attrExpression);
        else if (attribute != null)
            res.setValue(attribute);
        // The flag is true only when neither attribute was set. In that case each case is read by
        // its own "expression" attribute; otherwise each case must carry a "value".
        res.setCases(createCase(element, (res.getValue() == null) && (res.getExpression() == null), context));

        Element defaultCase = getElement(element, "default");
        if (defaultCase != null) {
            Case defCase = new Case();
            // The default case is held apart from the case list and is marked with the value
            // "default".
            defCase.setValue("default");
            defCase.setSequence(ScenarioHelper.createActionSequence(defaultCase, context));
            res.setDefaultCase(defCase);
        }

        return res;
    }

    private List<Case> createCase(Element element, boolean isExpression, ParserContext context) throws ParseException {
        List<Case> cases = new LinkedList<Case>();
        for (Element el : getElements(element, "case")) {
            Case c = new Case();
            if (isExpression)
                c.setExpression(getAttribute(el, "expression"));
            else {
                // Without an expression on the switch, a case lacking "value" fails the whole
                // parse.
                String value = getNotNullAttribute(el, "value", "Case.Expected \"value\": ");
                c.setValue(value);
            }
            c.setSequence(ScenarioHelper.createActionSequence(el, context));
            cases.add(c);
        }
        return cases;
    }
}
