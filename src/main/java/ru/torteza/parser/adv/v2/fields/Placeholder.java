/*
 * Turns a "placeholder" element into a placeholder model that carries an id and a width from
 * getWidth.
 */
package ru.torteza.parser.adv.v2.fields;

import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;

import ru.torteza.input.model.field.IdentityField;
import ru.torteza.parser.FieldAnnotation;
import ru.torteza.parser.ParseException;

@FieldAnnotation(name = "placeholder")
public class Placeholder extends FieldParser{

    @Override
    public List<? extends IdentityField> parse(Element element) throws ParseException {
        IdentityField ph = new ru.torteza.input.model.field.Placeholder();
        ph.setId(getAttribute(element, ""));
        // Width is the only layout value read; title, help and flags are not read for
        // placeholders.
        ph.setWidth(getWidth(element));
        return Collections.singletonList(ph);
    }
    
}
