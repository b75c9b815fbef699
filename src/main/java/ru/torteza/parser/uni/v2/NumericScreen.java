/*
 * Parses a numeric-field element into a digital screen. The same element supplies both the screen
 * attributes, through initScreen, and its one field, through NumericFieldParser.
 */
package ru.torteza.parser.uni.v2;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import ru.torteza.input.model.field.FieldSequence;
import ru.torteza.input.model.field.IdentityField;
import ru.torteza.input.model.screen.description.ScreenDescription;
import ru.torteza.parser.FormScreenAnnotation;
import ru.torteza.parser.ParseException;

@FormScreenAnnotation(name = "numeric-field")
class NumericScreen extends FormScreenParser {
    @Override
    public ScreenDescription parse(FormParserContext parserContext, Element element) throws ParseException {
        ScreenDescription sd = new ScreenDescription("digital");
        sd.setButtons(createKeyMap());
        initScreen(sd, element);
        List<IdentityField> fields = new ArrayList<IdentityField>();
        NumericFieldParser parser = new NumericFieldParser();

        // The field parser returns a one-element list, and its only field becomes the whole
        // sequence.
        IdentityField nf = (IdentityField)parser.parse(parserContext, element).get(0);

        fields.add(nf);
        sd.setSequence(new FieldSequence(fields));
        setBarcodeScanner(sd, element);

        return sd;
    } 
}
