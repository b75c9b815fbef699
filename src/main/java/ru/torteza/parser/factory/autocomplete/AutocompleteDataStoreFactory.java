/*
 * Builds the autocomplete data store described by an element; only the "plain" type is accepted,
 * and it becomes a PlainDataStore built from the url, default, filter and order attributes
 * together with a NoneDataPartial.
 */
package ru.torteza.parser.factory.autocomplete;

import org.w3c.dom.Element;

import ru.torteza.input.model.field.autocomplete.AutoCompleteOrderType;
import ru.torteza.input.model.field.autocomplete.DataStore;
import ru.torteza.input.model.field.autocomplete.NoneDataPartial;
import ru.torteza.input.model.field.autocomplete.PlainDataStore;
import ru.torteza.parser.BaseElementParser;
import ru.torteza.parser.ParseException;

public class AutocompleteDataStoreFactory extends BaseElementParser {

    public static final String PLAIN = "plain";

    public static DataStore create(final Element element) throws ParseException{
        final String type = getAttribute(element, "type");
        // PLAIN is the receiver of equals, so a missing type also lands in this branch rather than
        // failing on null.
        if (!PLAIN.equals(type)){
            throw new ParseException("Unknown type of data store: " + type);
        }

        return createPlainDataStore(element);
    }

    public static DataStore createPlainDataStore(final Element element) throws ParseException{
        final String url = getURL(element);
        final String def = getDefault(element);
        final String[] filters = getFilter(element);
        final AutoCompleteOrderType orderType = getOrderType(element);

        return new PlainDataStore(url, def, new NoneDataPartial(), filters, orderType);
    }

    private static String getURL(final Element element) {
        return getAttribute(element, "url");
    }

    private static String getDefault(final Element element) {
        return getAttribute(element, "default");
    }

    private static String[] getFilter(final Element element) {
        final String filterAttr = getAttribute(element, "filter");
        // A null attribute gives null filters; otherwise "a,b" becomes two entries, with no
        // trimming of spaces.
        return (filterAttr != null) ? filterAttr.split(",") : null;
    }

    private static AutoCompleteOrderType getOrderType(final Element element) {
        final String order = getAttribute(element, "order");
        // A missing or empty order means NAME; other values are upper-cased before Enum.valueOf,
        // so "name" maps to NAME and an unknown name throws IllegalArgumentException, not
        // ParseException.
        return (order == null || order.isEmpty()) ? AutoCompleteOrderType.NAME : AutoCompleteOrderType.valueOf(order.toUpperCase());
    }
}
