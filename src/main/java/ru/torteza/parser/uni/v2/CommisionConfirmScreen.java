/*
 * Builds the commission-confirm screen description with the default prev, exit and next buttons, a
 * title and decor from the element's attributes, and a barcode scanner when the element defines
 * one.
 */
package ru.torteza.parser.uni.v2;

import org.w3c.dom.Element;

import ru.torteza.input.model.screen.description.ScreenDescription;
import ru.torteza.parser.FormScreenAnnotation;
import ru.torteza.parser.ParseException;

@FormScreenAnnotation(name = "commission-confirm")
class CommisionConfirmScreen extends FormScreenParser {
    @Override
    public ScreenDescription parse(FormParserContext parserContext, Element element) throws ParseException {
        ScreenDescription sd = new ScreenDescription("commission");
        sd.setButtons(createKeyMap());
        initScreen(sd, element);
        setBarcodeScanner(sd, element);
        return sd;
    }
}
