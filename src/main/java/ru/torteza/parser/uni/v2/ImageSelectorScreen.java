/*
 * Parses an image-selector element into a selector screen holding the single field that
 * SelectorFieldParser builds from the same element.
 */
package ru.torteza.parser.uni.v2;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;

import ru.torteza.input.model.field.FieldSequence;
import ru.torteza.input.model.field.IdentityField;
import ru.torteza.input.model.screen.description.ScreenDescription;
import ru.torteza.parser.FormScreenAnnotation;
import ru.torteza.parser.ParseException;

@FormScreenAnnotation(name = "image-selector")
class ImageSelectorScreen extends FormScreenParser {
    @Override
    public ScreenDescription parse(FormParserContext parserContext, Element element) throws ParseException {
        ScreenDescription sd = new ScreenDescription("selector");
        initScreen(sd, element);
        List<IdentityField> fields = new LinkedList<IdentityField>();
        SelectorFieldParser parser = new SelectorFieldParser();
        // Only the first field returned by the selector parser is used.
        fields.add(parser.parse(parserContext, element).get(0));
        sd.setSequence(new FieldSequence(fields));
        // initScreen has already set decor from the attribute; this only fills in "image" when the
        // attribute is absent, and in that case the type stays "selector" with no suffix.
        String decor = getAttribute(element, "decor");
        if (decor == null) {
            decor = "image";
        }
        sd.setDecor(decor);
        sd.setButtons(createKeyMap());
        setBarcodeScanner(sd, element);
        return sd;
    }
}
