/*
 * Produces an empty confirmation description whose type is set to "confirm-service"; the element's
 * content is not read.
 */
package ru.torteza.parser.adv.v2.screens;

import org.w3c.dom.Element;

import ru.torteza.input.model.screen.description.ConfirmScreenDescription;
import ru.torteza.input.model.screen.description.ScreenDescription;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.ScreenAnnotation;

@ScreenAnnotation(name = "ConfirmService")
public class ConfirmServiceScreen extends ScreenParser {

    @Override
    protected ScreenDescription _parse(Element element) throws ParseException {
        ConfirmScreenDescription us = new ConfirmScreenDescription();
        // The base parse later sets the type from the element's "type" attribute, replacing this
        // value.
        us.setType("confirm-service");
        return us;
    }

}
