/*
 * Builds a DataStore from a key attribute, for the advanced format only; createUni throws
 * UnsupportedOperationException.
 */
package ru.torteza.parser.factory.selector;

import org.w3c.dom.Element;

import ru.torteza.input.model.field.selector.DataStore;
import ru.torteza.input.model.field.selector.ItemsStore;
import ru.torteza.parser.BaseElementParser;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.uni.v2.FormParserContext;

public class DataStoreFactory extends BaseElementParser implements ConcreteFactory {

    @Override
    public ItemsStore createUni(FormParserContext context, Element el) throws ParseException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public DataStore createAdv(Element el) throws ParseException {
        return new DataStore(getAttribute(el, "key"));
    }

}
