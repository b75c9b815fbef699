/*
 * Builds one NumericField from a numeric-field element. The change-* attributes choose its
 * validator and id, and the remaining attributes set its default and example values, flags,
 * keyboard and step size.
 */
package ru.torteza.parser.uni.v2;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;

import ru.torteza.input.model.field.IdentityField;
import ru.torteza.input.model.field.numeric.NumericField;
import ru.torteza.input.model.field.numeric.Range;
import ru.torteza.input.model.field.text.Keyboard;
import ru.torteza.input.model.field.text.KeyboardType;
import ru.torteza.input.model.field.text.NumericExternalValidator;
import ru.torteza.input.model.field.text.NumericRangeValidator;
import ru.torteza.input.model.field.text.Validator;
import ru.torteza.input.model.field.text.VoidFilter;
import ru.torteza.input.model.field.text.VoidModificator;
import ru.torteza.parser.FormFieldAnnotation;
import ru.torteza.parser.ParseException;

@FormFieldAnnotation(name = "numeric-field")
class NumericFieldParser extends FormFieldParser {


    @Override
    public List<? extends IdentityField> parse(FormParserContext parserContext, Element element) throws ParseException {
        NumericField nf = new NumericField();
        prefillField(nf, element);
        Validator validator;
        // The three change-* flags are checked in this order, and only the first that is exactly
        // "true" applies. change-sumdonate sets id "#sum-donate", change-sumpurchase sets "#sum",
        // and change-sumexchange leaves the id unchanged here. Each of them uses an external
        // validator instead of a range.
        if (getBooleanValue(element, "change-sumdonate")) {
            nf.setId("#sum-donate");
            validator = new NumericExternalValidator();
        } else if (getBooleanValue(element, "change-sumpurchase")) {
            nf.setId("#sum");
            validator = new NumericExternalValidator();
        } else if (getBooleanValue(element, "change-sumexchange")) {
            validator = new NumericExternalValidator();
        } else {
            // Without a flag, both min and max are required: min="10" max="1500" gives one range
            // from 10.0 to 1500.0, while a missing or non-numeric bound throws instead of
            // defaulting.
            List<Range> ranges = new LinkedList<Range>();
            String min = getAttribute(element, "min");
            String max = getAttribute(element, "max");
            ranges.add(new Range(Float.valueOf(min), Float.valueOf(max)));
            validator = new NumericRangeValidator(ranges);
        }

        nf.setValidator(validator);
        nf.setDefaultValue(getAttribute(element, "default"));
        nf.setExampleValue(getAttribute(element, "example"));
        // Unit and decimal counts are fixed at 5 and 2, whatever the attributes say.
        nf.setUnitCount(5);
        nf.setDecimalCount(2);
        nf.setModificator(new VoidModificator());
        nf.setFilter(new VoidFilter());
        nf.setFlags(getFlags(element));

        boolean allowDecimal = getBooleanValue(element, "allow-decimal");
        // allow-decimal="true" adds '.' to the digital keyboard; otherwise no extra key is passed.
        nf.setKeyboard(new Keyboard(KeyboardType.Digital, allowDecimal ? Character.valueOf('.') : null));

        String ud = getAttribute(element, "updown");
        // updown is parsed as a double and defaults to 0.0 when absent.
        nf.setUpdown(ud != null ? Double.parseDouble(ud) : 0.);
        return Collections.singletonList(nf);
    }

    /**
     * The test is case-sensitive: only the exact text "true" counts, so "TRUE" or a missing
     * attribute is false.
     */
    private boolean getBooleanValue(Element el, String name) {
        return "true".equals(getAttribute(el, name));
    }
}
