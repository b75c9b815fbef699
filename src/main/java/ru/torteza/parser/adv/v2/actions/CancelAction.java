/*
 * Maps a cancel element to a new Cancel action. The element's attributes and children and the
 * parser context are ignored, so every occurrence yields an identical, separate object.
 */
package ru.torteza.parser.adv.v2.actions;

import org.w3c.dom.Element;

import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.simple.Cancel;
import ru.torteza.parser.ActionAnnotation;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.adv.v2.ParserContext;

@ActionAnnotation(name = "cancel")
public class CancelAction extends ParseAction {

    @Override
    public ActionElement parse(final Element element, final ParserContext context)
            throws ParseException {
        return new Cancel();
    }
}
