/*
 * Builds the description for a communal-counter screen from the "key" attribute and message of its
 * "fields" child. A key that is missing or only whitespace stops parsing with a ParseException.
 */
package ru.torteza.parser.adv.v2.screens;

import org.w3c.dom.Element;

import ru.torteza.input.model.screen.description.CommunalCounterScreenDescription;
import ru.torteza.input.model.screen.description.ScreenDescription;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.ScreenAnnotation;

@ScreenAnnotation(name = "communalcounter")
public class CommunalCounterScreen extends ScreenParser {

    @Override
    protected ScreenDescription _parse(Element element) throws ParseException {
        CommunalCounterScreenDescription us = new CommunalCounterScreenDescription();
        // Uses getElement rather than getNotNullElement, so no "fields not found" message is
        // raised here.
        Element fields = getElement(element, "fields");
        String key = getAttribute(fields, "key");
        if (key == null || key.trim().isEmpty()) {
            throw new ParseException("The key attribute is not specified");
        }
        us.setKey(key);
        us.setMessage(getMessage(fields));
        return us;
    }
}
