/*
 * Builds a ClearLike action from the regex attribute of a clear-like element. The pattern is
 * neither required nor compiled here, so an absent or malformed value is simply passed on.
 */
package ru.torteza.parser.adv.v2.actions;

import org.w3c.dom.Element;

import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.simple.ClearLike;
import ru.torteza.parser.ActionAnnotation;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.adv.v2.ParserContext;

@ActionAnnotation(name = "clear-like")
public class ClearLikeAction extends ParseAction {
    @Override
    public ActionElement parse(final Element element, final ParserContext context)
            throws ParseException {
        return new ClearLike(getAttribute(element, "regex"));
    }
}
