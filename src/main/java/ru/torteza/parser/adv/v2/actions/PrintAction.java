/*
 * Builds a CustomPrint from the template attribute of a print element; no other attribute or child
 * element is read.
 */
package ru.torteza.parser.adv.v2.actions;

import org.w3c.dom.Element;

import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.print.CustomPrint;
import ru.torteza.parser.ActionAnnotation;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.adv.v2.ParserContext;

@ActionAnnotation(name="print")
public class PrintAction extends ParseAction {
    @Override
    public ActionElement parse(Element element, ParserContext context) throws ParseException {
        // The template string goes to CustomPrint exactly as read.
        return new CustomPrint(getAttribute(element, "template"));
    }
}
