/*
 * Maps a "set-sum" element to a SetSum action holding its "from" and "type" attributes as
 * getAttribute returns them. Nothing is checked here and the parser context is unused.
 */
package ru.torteza.parser.adv.v2.actions;

import org.w3c.dom.Element;

import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.simple.SetSum;
import ru.torteza.parser.ActionAnnotation;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.adv.v2.ParserContext;

@ActionAnnotation(name = "set-sum")
public class SetSumAction extends ParseAction {
    @Override
    public ActionElement parse(Element element, ParserContext context) throws ParseException {
        String from = getAttribute(element,"from");
        String type = getAttribute(element,"type");

        return new SetSum(from, type);
    }
}
