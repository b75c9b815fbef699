/*
 * Builds a price screen description from a "fields" child. That child must carry a non-blank
 * "key", which is stored together with the message read from "fields".
 */
package ru.torteza.parser.adv.v2.screens;

import org.w3c.dom.Element;

import ru.torteza.input.model.screen.description.PriceScreenDescription;
import ru.torteza.input.model.screen.description.ScreenDescription;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.ScreenAnnotation;

@ScreenAnnotation( name = "price")
public class PriceScreen extends ScreenParser {


    @Override
    protected ScreenDescription _parse(Element element) throws ParseException {
        Element fields = getNotNullElement(element, "fields", "Price. Section 'fields' not found");
        // getNotNullAttribute handles a missing key; the check below also rejects one that is only
        // whitespace.
        String key  =  getNotNullAttribute(fields, "key", "Price. Atribute 'key' not set");
        if( key.trim().isEmpty() ){
            throw  new ParseException( "Price. Atribute 'key' empty");
        }
        PriceScreenDescription us = new PriceScreenDescription();
        us.setKey(key);
        us.setMessage(getMessage(fields));
        return us;
    }
}
