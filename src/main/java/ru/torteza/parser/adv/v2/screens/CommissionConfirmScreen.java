/*
 * Turns a commission screen element into a CommissionScreenDescription built from the "key"
 * attribute of its "field" child.
 */
package ru.torteza.parser.adv.v2.screens;

import org.w3c.dom.Element;

import ru.torteza.input.model.screen.description.CommissionScreenDescription;
import ru.torteza.input.model.screen.description.ScreenDescription;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.ScreenAnnotation;

@ScreenAnnotation(name = "Commission")
public class CommissionConfirmScreen extends ScreenParser {

    @Override
    protected ScreenDescription _parse(Element element) throws ParseException {
        // The key is passed to the description's constructor as read, with no blank check in this
        // method.
        Element field = getElement(element, "field");
        return new CommissionScreenDescription(getAttribute(field, "key"));
    }
}
