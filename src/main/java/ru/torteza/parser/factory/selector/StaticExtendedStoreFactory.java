/*
 * Reuses StaticStoreFactory's advanced item parsing but wraps the parsed items in an
 * ExtendedStaticStore through the getItemsStore hook. The createUni path is not supported.
 */
package ru.torteza.parser.factory.selector;

import java.util.List;

import org.w3c.dom.Element;

import ru.torteza.input.model.field.selector.ExtendedStaticStore;
import ru.torteza.input.model.field.selector.ItemsStore;
import ru.torteza.input.model.field.selector.SelectorItem;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.uni.v2.FormParserContext;

public class StaticExtendedStoreFactory extends StaticStoreFactory {

    @Override
    public ItemsStore createUni(FormParserContext context, Element el) throws ParseException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ItemsStore createAdv(Element el) throws ParseException {
        // Delegates unchanged. The only difference from the parent comes from the overridden
        // getItemsStore, which super.createAdv calls at its end.
        return super.createAdv(el);
    }

    @Override
    protected ItemsStore getItemsStore(List<SelectorItem> items) {
        return new ExtendedStaticStore(items);
    }
}
