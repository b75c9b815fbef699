/*
 * Chooses a concrete filter factory from the element's type attribute and delegates to it,
 * creating a new factory instance on each call. createUni and createAdv dispatch the same way and
 * differ only in which factory method they invoke.
 */
package ru.torteza.parser.factory.filter;

import org.w3c.dom.Element;

import ru.torteza.input.model.field.text.Filter;
import ru.torteza.input.model.field.text.VoidFilter;
import ru.torteza.parser.BaseElementParser;
import ru.torteza.parser.ParseException;

public class FilterFactory extends BaseElementParser {

    public static final String MASK = "mask";
    public static final String CHAR_PERMISSION = "char-permission";

    /**
     * With no type attribute no filtering is wanted, so a VoidFilter is returned. "mask" and
     * "char-permission" go to their factories. Any other value raises ParseException naming the
     * type, including a differently cased name, since equals is case-sensitive.
     */
    public static Filter createUni(Element filterEl) throws ParseException {
        Filter filter;
        String type = getAttribute(filterEl, "type");
        if (type == null) {
            filter = new VoidFilter();
        } else if (MASK.equals(type)) {
            filter = new MaskFilterFactory().createUni(filterEl);
        } else if (CHAR_PERMISSION.equals(type)) {
            filter = new CharPermissionFilterFactory().createUni(filterEl);
        } else {
            throw new ParseException("Unknown type filter: " + type);
        }
        return filter;
    }

    /**
     * Mirrors createUni step for step. Keep the two branch lists in sync, since a type added to
     * only one of them is rejected by the other with ParseException.
     */
    public static Filter createAdv(Element filterEl) throws ParseException {
        Filter filter;
        String type = getAttribute(filterEl, "type");
        if (type == null) {
            filter = new VoidFilter();
        } else if (MASK.equals(type)) {
            filter = new MaskFilterFactory().createAdv(filterEl);
        } else if (CHAR_PERMISSION.equals(type)) {
            filter = new CharPermissionFilterFactory().createAdv(filterEl);
        } else {
            throw new ParseException("Unknown type filter: " + type);
        }
        return filter;
    }
}
