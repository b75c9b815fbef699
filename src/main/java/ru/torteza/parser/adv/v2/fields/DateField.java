/*
 * Parses a "date-field" element into one date model, reading the optional "from", "to" and
 * "default" values and the "format", and passing all four to createDateRange.
 */
package ru.torteza.parser.adv.v2.fields;

import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;

import ru.torteza.input.model.field.IdentityField;
import ru.torteza.parser.FieldAnnotation;
import ru.torteza.parser.ParseException;

@FieldAnnotation(name = "date-field")
public class DateField extends FieldParser {

    @Override
    public List<? extends IdentityField> parse(Element field) throws ParseException {
        ru.torteza.input.model.field.date.DateField df = new ru.torteza.input.model.field.date.DateField();
        prefillField(df, field);
        String from = getAttribute(field, "from");
        String to = getAttribute(field, "to");
        String defaultValue = getAttribute(field, "default");
        String format = getAttribute(field, "format");
        String required = getAttribute(field, "required");
        df.setFormat(format);
        df.setFormatTitle(getAttribute(field, "format-title"));
        // This check is case-sensitive: an absent attribute or exactly "true" makes the field
        // required, while "TRUE" or "false" makes it optional.
        df.setRequired(required == null || "true".equals(required));
        try {
            df.setDateRange(createDateRange(from, to, defaultValue, format));
        } catch (java.text.ParseException ex) {
            throw new ParseException("Error on parsing value", ex);
        }
        return Collections.singletonList(df);
    }

}
