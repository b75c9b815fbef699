/*
 * Builds a confirmation screen description listing field keys to show and a message. It is
 * annotated with the name "confirm" and the alias "confirm-big". Without a "fields" child, the
 * description comes back with neither fields nor message.
 */
package ru.torteza.parser.adv.v2.screens;

import java.util.Arrays;

import org.w3c.dom.Element;

import ru.torteza.input.model.screen.description.ConfirmScreenDescription;
import ru.torteza.input.model.screen.description.ScreenDescription;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.ScreenAnnotation;

@ScreenAnnotation(name = "confirm", alias = "confirm-big")
public class ConfirmScreen extends ScreenParser {

    @Override
    protected ScreenDescription _parse(Element element) throws ParseException {
        ConfirmScreenDescription us = new ConfirmScreenDescription();
        Element fields = getElement(element, "fields");
        if (fields != null) {
            String list = getAttribute(fields, "list");
            if (list != null) {
                // Keys are not trimmed: "a, b" yields "a" and " b". A list of only commas such as
                // ",,," splits to an empty array, so no fields are set.
                String[] keys = list.split(",");
                if (keys.length > 0) {
                    us.setFields(Arrays.asList(keys));
                }
            }
            // The "message" element is looked up on the screen element itself, not inside
            // "fields", and its text is trimmed; otherwise getMessage on the screen element
            // supplies it.
            Element message = getElement(element, "message");
            if ((message != null) && (message.getTextContent() != null)) {
                us.setMessage(message.getTextContent().trim());
            } else {
                us.setMessage(getMessage(element));
            }
        }
        return us;
    }


}
