/*
 * Maps a clear-all element to a new ClearAll action, ignoring its attributes, its children and the
 * parser context; unlike clear, it needs no keys list.
 */
package ru.torteza.parser.adv.v2.actions;

import org.w3c.dom.Element;

import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.simple.ClearAll;
import ru.torteza.parser.ActionAnnotation;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.adv.v2.ParserContext;

@ActionAnnotation(name = "clear-all")
public class ClearAllAction extends ParseAction {
    @Override
    public ActionElement parse(Element element, ParserContext context) throws ParseException {
        return new ClearAll();
    }
}
