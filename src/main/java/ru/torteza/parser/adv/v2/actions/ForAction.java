/*
 * Builds a For loop from a for element. Key, from, to and step are copied as raw strings, sleep is
 * parsed as a long, and the child elements become the loop body through
 * ScenarioHelper.createActionSequence.
 */
package ru.torteza.parser.adv.v2.actions;

import org.w3c.dom.Element;

import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.loop.For;
import ru.torteza.parser.ActionAnnotation;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.ScenarioHelper;
import ru.torteza.parser.adv.v2.ParserContext;

@ActionAnnotation(name = "for")
public class ForAction extends ParseAction {
    @Override
    public ActionElement parse(Element element, ParserContext context) throws ParseException {
        For res = new For();

        res.setKey(getAttribute(element, "key"));
        res.setFrom(getAttribute(element, "from"));
        res.setTo(getAttribute(element, "to"));
        res.setStep(getAttribute(element, "step"));
        // A missing or non-numeric sleep makes Long.parseLong throw, and the exception is
        // swallowed, so setSleep is skipped and the loop keeps the sleep For starts with.
        try {
            res.setSleep(Long.parseLong(getAttribute(element, "sleep")));
        }catch (Exception e){
            //do nothing
        }
        res.setBody(ScenarioHelper.createActionSequence(element, context));
        return res;
    }
}
