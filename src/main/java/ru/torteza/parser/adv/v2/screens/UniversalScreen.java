/*
 * Builds the fallback screen description, annotated with the name "default". It reads only the
 * "focused-field" attribute; every other property comes from the common parsing in ScreenParser.
 */
package ru.torteza.parser.adv.v2.screens;

import org.w3c.dom.Element;

import ru.torteza.input.model.screen.description.ScreenDescription;
import ru.torteza.input.model.screen.description.UniScreenDescription;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.ScreenAnnotation;

@ScreenAnnotation(name = "default")
public class UniversalScreen extends ScreenParser {

    @Override
    protected ScreenDescription _parse(Element element) throws ParseException {
        UniScreenDescription us = new UniScreenDescription();
        us.setFocusedField(getAttribute(element, "focused-field"));
        return us;
    }
}
