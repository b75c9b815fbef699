/*
 * Builds a PlaySound action that holds the file attribute of a play element.
 */
package ru.torteza.parser.adv.v2.actions;

import org.w3c.dom.Element;

import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.simple.PlaySound;
import ru.torteza.parser.ActionAnnotation;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.adv.v2.ParserContext;

@ActionAnnotation(name="play")
public class PlaySoundAction extends ParseAction {
    @Override
    public ActionElement parse(Element element, ParserContext context) throws ParseException {
        // The file value is passed on without any check, and child elements and other attributes
        // are not read.
        return new PlaySound(getAttribute(element, "file"));
    }
}
