/*
 * Builds a DateStore from the init child of a selector store element, passing its type, key
 * format, title format, offset and count straight through.
 */
package ru.torteza.parser.factory.selector;

import org.w3c.dom.Element;

import ru.torteza.input.model.field.selector.DateStore;
import ru.torteza.input.model.field.selector.DateStoreType;
import ru.torteza.input.model.field.selector.ItemsStore;
import ru.torteza.parser.BaseElementParser;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.uni.v2.FormParserContext;

public class CalendarStoreFactory extends BaseElementParser implements ConcreteFactory {

    @Override
    public ItemsStore createUni(FormParserContext context, Element el) throws ParseException {
        Element initElm = getElement(el, "init");
        // type must match a DateStoreType constant name exactly, or Enum.valueOf throws
        // IllegalArgumentException. offset and count go through Integer.parseInt, so offset="-1"
        // count="7" gives -1 and 7, and non-numeric text throws NumberFormatException.
        return new DateStore(DateStoreType.valueOf(getAttribute(initElm, "type")),
                getAttribute(initElm, "key-format"),
                getAttribute(initElm, "title-format"),
                Integer.parseInt(getAttribute(initElm, "offset")),
                Integer.parseInt(getAttribute(initElm, "count")));
    }

    @Override
    public ItemsStore createAdv(Element el) throws ParseException {
        // createUni never reads the context, so a fresh empty one is enough here.
        return createUni(new FormParserContext(), el);
    }

}
