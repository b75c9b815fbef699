/*
 * Dispatches selector store parsing on the element's type attribute to one of the concrete store
 * factories, creating a fresh factory on each call. createUni knows only static and calendar,
 * while createAdv also handles static-extended and data.
 */
package ru.torteza.parser.factory.selector;

import org.w3c.dom.Element;

import ru.torteza.input.model.field.selector.ItemsStore;
import ru.torteza.parser.BaseElementParser;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.uni.v2.FormParserContext;

public class SelectorDataStoreFactory extends BaseElementParser {

    public static final String STATIC = "static";
    public static final String STATIC_EXT = "static-extended";
    public static final String CALENDAR = "calendar";
    public static final String DATA = "data";

    /**
     * A missing type means static. static-extended and data are rejected here with ParseException,
     * so the UnsupportedOperationException thrown by those factories' createUni is never reached
     * through this method.
     */
    public static ItemsStore createUni(FormParserContext context, Element el) throws ParseException {
        ItemsStore itemsStore;
        String type = getAttribute(el, "type");
        if (STATIC.equals(type) || type == null) {
            itemsStore = new StaticStoreFactory().createUni(context, el);
        } else if (CALENDAR.equals(type)) {
            itemsStore = new CalendarStoreFactory().createUni(context, el);
        } else {
            throw new ParseException("Unknown type of data store: " + type);
        }
        return itemsStore;
    }

    /**
     * Type names are matched case-sensitively, so anything not listed, such as "Static", raises
     * ParseException with the type in the message.
     */
    public static ItemsStore createAdv(Element el) throws ParseException {
        ItemsStore itemsStore;
        String type = getAttribute(el, "type");
        if (STATIC.equals(type) || type == null) {
            itemsStore = new StaticStoreFactory().createAdv(el);
        } else if (STATIC_EXT.equals(type)) {
            itemsStore = new StaticExtendedStoreFactory().createAdv(el);
        } else if (CALENDAR.equals(type)) {
            itemsStore = new CalendarStoreFactory().createAdv(el);
        } else if (DATA.equals(type)) {
            itemsStore = new DataStoreFactory().createAdv(el);
        } else {
            throw new ParseException("Unknown type of data store: " + type);
        }
        return itemsStore;
    }
}
