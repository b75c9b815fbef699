/*
 * Parses a popup-field element into a popup screen whose fields come from every child element,
 * passed one by one to FormParserHelper.getFieldByName in document order.
 */
package ru.torteza.parser.uni.v2;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import ru.torteza.input.model.field.FieldSequence;
import ru.torteza.input.model.field.IdentityField;
import ru.torteza.input.model.screen.description.ScreenDescription;
import ru.torteza.input.model.screen.description.UniScreenDescription;
import ru.torteza.parser.FormScreenAnnotation;
import ru.torteza.parser.ParseException;

@FormScreenAnnotation (name = "popup-field")
class PopupScreen extends FormScreenParser {
    @Override
    public ScreenDescription parse(FormParserContext parserContext, Element element) throws ParseException {
        UniScreenDescription sd = new UniScreenDescription("popup");
        initScreen(sd, element);
        // An explicit type replaces the type set so far, dropping any decor suffix added by
        // initScreen.
        String type = getAttribute(element, "type");
        if(type!=null){
            sd.setType(type);
        }
        List<IdentityField> fields = new LinkedList<IdentityField>();
        NodeList childNodes = element.getChildNodes();
        for(int i =0; i<childNodes.getLength(); i++){
            // Child nodes include text and comments, so only elements are turned into fields, and
            // each element may contribute several.
            if (childNodes.item(i) instanceof Element) {
                fields.addAll(FormParserHelper.getFieldByName(parserContext, (Element) childNodes.item(i)));
            }
        }

        sd.setSequence(new FieldSequence(fields));
        sd.setButtons(createKeyMap());
        setBarcodeScanner(sd, element);
        return sd;
    }
}
