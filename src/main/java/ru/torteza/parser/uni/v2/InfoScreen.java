/*
 * Parses an info-field element into an information screen whose HTML text, image and optional
 * extra button all come from the element.
 */
package ru.torteza.parser.uni.v2;

import org.w3c.dom.Element;

import ru.torteza.input.model.screen.ExtraButton;
import ru.torteza.input.model.screen.description.InfoScreenDescription;
import ru.torteza.input.model.screen.description.ScreenDescription;
import ru.torteza.parser.FormScreenAnnotation;
import ru.torteza.parser.ParseException;

@FormScreenAnnotation(name = "info-field")
class InfoScreen extends FormScreenParser {
    @Override
    public ScreenDescription parse(FormParserContext parserContext, Element element) throws ParseException {
        InfoScreenDescription sd = new InfoScreenDescription();
        initScreen(sd, element);
        // getTextContent flattens any child elements to their text. The "<html>" prefix is added
        // unless the text already starts with it, so "Pay now" becomes "<html>Pay now".
        String text = element.getTextContent();
        if (!text.startsWith("<html>")) {
            text = "<html>" + text;
        }
        sd.setInfo(processPaths(text));
        sd.setImage(getAttribute(element, "image"));
        String extraBtn = getAttribute(element, "extra-button");
        // The extra button is created only for a non-blank extra-button attribute, paired with the
        // extra-file attribute.
        if (extraBtn != null && !extraBtn.trim().isEmpty()) {
            ExtraButton bth = new ExtraButton(getAttribute(element, "extra-button"), getAttribute(element, "extra-file"), 0);
            sd.setExtraButton(bth);
        }
        setBarcodeScanner(sd, element);
        sd.setButtons(createKeyMap());
        return sd;
    }
}
