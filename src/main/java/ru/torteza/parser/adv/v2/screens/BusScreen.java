/*
 * Builds the description for a bus-ticket screen from its DOM element. It requires a "fields"
 * child whose "key" attribute is not blank, then copies that key and the message read from
 * "fields" into a CommunalScreenDescription.
 */
package ru.torteza.parser.adv.v2.screens;

import org.w3c.dom.Element;

import ru.torteza.input.model.screen.description.CommunalScreenDescription;
import ru.torteza.input.model.screen.description.ScreenDescription;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.ScreenAnnotation;

@ScreenAnnotation(name = "bustickets")
public class BusScreen extends ScreenParser {

    @Override
    protected ScreenDescription _parse(Element element) throws ParseException {
        CommunalScreenDescription us = new CommunalScreenDescription();
        Element fields = getNotNullElement(element, "fields", "CommunalScreen. Section 'fields' not found");
        String key = getAttribute(fields, "key");
        // A key made only of spaces is rejected like a missing one; an accepted key is stored
        // untrimmed.
        if (key == null || key.trim().isEmpty()) {
            throw new ParseException("CommunalScreen.Attribute 'key' not set");
        }
        us.setKey(key);
        us.setMessage(getMessage(fields));
        return us;
    }
}
