/*
 * Selects a formatter implementation from a formatter element's type attribute and delegates to
 * the regex or simple factory. Otherwise it falls back to an AutoFormatter or to null, depending
 * on a ParserUtility setting that is queried separately for each format.
 */
package ru.torteza.parser.factory.formatter;

import org.w3c.dom.Element;

import ru.torteza.input.model.field.text.AutoFormatter;
import ru.torteza.input.model.field.text.Formatter;
import ru.torteza.parser.BaseElementParser;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.ParserUtility;

public class FormatterFactory extends BaseElementParser {

    private static final String SIMPLE = "simple";
    private static final String REGEX = "regex";

    /**
     * Accepts a null element. A missing type counts as regex here, and regex is the only type
     * recognised, so "simple" takes the fallback.
     */
    public static Formatter createUni(Element formatterElm) throws ParseException {
        if (formatterElm != null) {
            String type = getAttribute(formatterElm, "type");
            if (type == null || REGEX.equals(type)) {
                return new RegexFormatterFactory().createUni(formatterElm);
            }
        }
        // no element or unsupported type: fall back to the auto formatter if enabled
        return ParserUtility.isUniAutoFormatterUse() ? new AutoFormatter() : null;
    }

    /**
     * Unlike createUni, a missing type leads to the fallback rather than to regex, and both regex
     * and simple are recognised. Unknown types also fall back instead of throwing.
     */
    public static Formatter createAdv(Element formatterElm) throws ParseException {
        String type = getAttribute(formatterElm, "type");
        if (type != null) {
            if (REGEX.equals(type)) {
                return new RegexFormatterFactory().createAdv(formatterElm);
            } else if (SIMPLE.equals(type)) {
                return new SimpleFormatterFactory().createAdv(formatterElm);
            }
        }
        return ParserUtility.isAdvAutoFormatterUse() ? new AutoFormatter() : null;
    }
}
