/*
 * Parses a group-field element into a screen of type "letter" whose field sequence collects the
 * fields produced by each child element, in document order.
 */
package ru.torteza.parser.uni.v2;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import ru.torteza.input.model.field.FieldSequence;
import ru.torteza.input.model.field.IdentityField;
import ru.torteza.input.model.screen.description.ScreenDescription;
import ru.torteza.input.model.screen.description.UniScreenDescription;
import ru.torteza.parser.FormScreenAnnotation;
import ru.torteza.parser.ParseException;

@FormScreenAnnotation (name = "group-field")
public class GroupScreen extends FormScreenParser {
    @Override
    public ScreenDescription parse(FormParserContext parserContext, Element element) throws ParseException {
        UniScreenDescription sd = new UniScreenDescription("letter");
        String titleWidth = getAttribute(element, "title-width");
        if(titleWidth!=null){
            // title-width is kept only when it is a multiple of 10: "40" is applied and "35" is
            // silently dropped. Non-numeric text throws NumberFormatException.
            int value = Integer.parseInt(titleWidth);
            if(value%10==0){
                sd.setTitleWidth(value);
            }
        }

        initScreen(sd, element);

        // An explicit type replaces the whole type, including any "/decor" suffix added by
        // initScreen.
        String type = getAttribute(element, "type");
        if(type!=null){
            sd.setType(type);
        }

        List<IdentityField> fields = new ArrayList<IdentityField>();
        List<Element> childs = getChildElements(element);

        for(Element field : childs){
            // barcode-scanner children are not fields, so they are skipped here; the scanner is
            // configured from the group element by setBarcodeScanner.
            if("barcode-scanner".equals(field.getTagName())){
                continue;
            }
            fields.addAll(FormParserHelper.getFieldByName(parserContext, field));
        }

        sd.setSequence(new FieldSequence(fields));
        sd.setButtons(createKeyMap());
        setBarcodeScanner(sd, element);
        return sd;
    }
}
