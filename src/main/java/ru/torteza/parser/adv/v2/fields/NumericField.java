/*
 * Builds one numeric input model from a "numeric-field" element. The required "format" attribute
 * sets the integer and decimal digit counts, and these decide whether the digital keyboard offers
 * a decimal point. The required "verify" child chooses the validator: type "sumpurchase" gives an
 * external validator, and any other type gives a range validator built from its "range" children.
 * Filter and modificator are always the void implementations.
 */
package ru.torteza.parser.adv.v2.fields;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;

import ru.torteza.input.model.field.IdentityField;
import ru.torteza.input.model.field.numeric.Range;
import ru.torteza.input.model.field.text.Keyboard;
import ru.torteza.input.model.field.text.KeyboardType;
import ru.torteza.input.model.field.text.NumericExternalValidator;
import ru.torteza.input.model.field.text.NumericRangeValidator;
import ru.torteza.input.model.field.text.VoidFilter;
import ru.torteza.input.model.field.text.VoidModificator;
import ru.torteza.parser.FieldAnnotation;
import ru.torteza.parser.ParseException;

@FieldAnnotation(name = "numeric-field")
public class NumericField extends FieldParser {

    @Override
    public List<? extends IdentityField> parse(Element field) throws ParseException {
        ru.torteza.input.model.field.numeric.NumericField nf = new ru.torteza.input.model.field.numeric.NumericField();
        prefillField(nf, field);

        nf.setFlags(getFlags(field));
        nf.setDefaultValue(getAttribute(field, "default"));
        nf.setExampleValue(getAttribute(field, "example"));
        nf.setErrorMessage(getErrorMessage(field));
        nf.setReadOnly(Boolean.parseBoolean(getAttribute(field, "read-only")));
        nf.setExist(getExist(field));
        nf.setFilter(new VoidFilter());

        // The format is split on a literal dot: "8.2" gives 8 integer and 2 decimal digits, "5"
        // gives 5 and 0, and "1.2.3" has three parts and is rejected.
        String[] formatParts = getNotNullAttribute(field, "format", "Numeric field. 'format' not found ").split("\\.");
        if (formatParts.length > 2) {
            throw new ParseException("Invalid format");
        }

        nf.setUnitCount(Integer.parseInt(formatParts[0]));
        nf.setDecimalCount(Integer.parseInt((formatParts.length > 1 ? formatParts[1] : "0")));
        nf.setModificator(new VoidModificator());

        // The decimal key is '.' only when decimals are allowed; with a format such as "5" the
        // keyboard gets null.
        nf.setKeyboard(new Keyboard(KeyboardType.Digital, nf.getDecimalCount() > 0 ? '.' : null));

        String updown = getAttribute(field, "updown");
        // Without an "updown" attribute the step stays 0.
        double updownValue = 0D;
        if (updown != null) {
            updownValue = Double.parseDouble(updown);
        }
        nf.setUpdown(updownValue);

        Element verify = getNotNullElement(field, "verify", "Verify not found");
        String verefyType = getAttribute(verify, "type");

        if ("sumpurchase".equals(verefyType)) {
            nf.setValidator(new NumericExternalValidator());
        } else {
            List<Element> rangeList = getElements(verify, "range");
            List<Range> ranges = buildNumericRanges(rangeList);
            nf.setValidator(new NumericRangeValidator(ranges));

        }
        return Collections.singletonList(nf);
    }

    private List<Range> buildNumericRanges(List<Element> rangeList) throws ParseException {
        List<Range> ranges = new LinkedList<Range>();
        for (Element rule : rangeList) {
            try {
                // The ParseException thrown for a bad order passes straight through, since only a
                // NumberFormatException from non-numeric text is caught and rewrapped.
                float begin = Float.parseFloat(getAttribute(rule, "begin"));
                float end = Float.parseFloat(getAttribute(rule, "end"));
                // The bounds must strictly increase: begin 1 and end 10 is kept, while begin 10
                // and end 10 throws.
                if (begin >= end) {
                    throw new ParseException("Invalid range: {begin=" + begin + ", end=" + end + "}");
                }
                ranges.add(new Range(begin, end));
            } catch (NumberFormatException ex) {
                throw new ParseException("Invalide range: " + rule.getTextContent(), ex);
            }
        }
        return ranges;
    }
        
}
