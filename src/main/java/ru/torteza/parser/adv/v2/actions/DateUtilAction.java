/*
 * Builds a DateUtil action from a date-util element. src-key, target-key, input-format and
 * output-format are required strings, and a missing one fails with its own ParseException message.
 * field and amount are integers parsed through getIntValue.
 */
package ru.torteza.parser.adv.v2.actions;

import org.w3c.dom.Element;

import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.simple.DateUtil;
import ru.torteza.parser.ActionAnnotation;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.adv.v2.ParserContext;

@ActionAnnotation(name = "date-util")
public class DateUtilAction extends ParseAction {

    @Override
    public ActionElement parse(final Element element, final ParserContext context)
            throws ParseException {
        final String srcKey = getNotNullAttribute(element, "src-key",
                "'date-util' does not contain 'src-key'");
        final String targetKey = getNotNullAttribute(element, "target-key",
                "'date-util' does not contain 'target-key'");
        final String inputFormat = getNotNullAttribute(element, "input-format",
                "'date-util' does not contain 'input-format'");
        final String outputFormat = getNotNullAttribute(element, "output-format",
                "'date-util' does not contain output-format'");
        final int field = getIntValue(element, "field");
        final int amount = getIntValue(element, "amount");
        return new DateUtil(srcKey, targetKey, inputFormat, outputFormat, field, amount);
    }

    /**
     * Turns number errors into ParseException: amount="-3" gives -3. amount="abc" gives "Attribute
     * amount can not be converted to a number", and so does an absent attribute if getAttribute
     * yields null.
     */
    private int getIntValue(final Element el, final String name) throws ParseException {
        try {
            return Integer.parseInt(getAttribute(el, name));
        } catch (NumberFormatException e) {
            throw new ParseException("Attribute " + name + " can not be converted to a number");
        }
    }
}
