/*
 * Turns a placeholder element into one Placeholder field carrying the element's width, so inside a
 * row it counts toward width sharing like any other field.
 */
package ru.torteza.parser.uni.v2;

import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;

import ru.torteza.input.model.field.IdentityField;
import ru.torteza.input.model.field.Placeholder;
import ru.torteza.parser.FormFieldAnnotation;
import ru.torteza.parser.ParseException;

@FormFieldAnnotation(name = "placeholder")
class PlaceholderParser extends FormFieldParser {


    @Override
    public List<? extends IdentityField> parse(FormParserContext parserContext, Element element) throws ParseException {
        Placeholder ph = new Placeholder();
        ph.setId(getAttribute(element, ""));
        ph.setWidth(getWidth(element));
        return Collections.singletonList(ph);
    }
}
