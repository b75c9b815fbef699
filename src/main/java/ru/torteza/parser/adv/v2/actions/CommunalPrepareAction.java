/*
 * Builds a CommunalPrepare action from a communal-prepare element. Its elements child section is
 * required, and the input-element entries inside it become the action's input elements. The
 * input-data and filter attributes are optional and copied through.
 */
package ru.torteza.parser.adv.v2.actions;

import java.util.List;

import org.w3c.dom.Element;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.simple.CommunalPrepare;
import ru.torteza.parser.ActionAnnotation;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.adv.v2.ParserContext;

@ActionAnnotation(name = "communal-prepare")
public class CommunalPrepareAction extends ParseAction {

    @Override
    public ActionElement parse(final Element element, final ParserContext parserContext)
            throws ParseException {
        // A missing elements section aborts with ParseException before any action is created.
        Element iets = getNotNullElement(element, "elements", "Section 'elements' not found");
        List<InputElement> lie = parseInputElements(iets, "input-element");
        CommunalPrepare cp = new CommunalPrepare();
        cp.setInputData(getAttribute(element, "input-data"));
        cp.setFilter(getAttribute(element, "filter"));
        cp.setElements(lie);
        return cp;
    }
}
