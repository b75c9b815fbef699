/*
 * Builds a store of SelectorItem objects from item child elements, using different attribute names
 * and extras in each format. createUni attaches nested screen sequences and redirects as custom
 * data under "#sequence" and "#redirect", taking the redirect parameters from the parser context.
 * createAdv parses nested set actions into the item data and adds help settings, then hands the
 * list to getItemsStore so subclasses can choose the store class. In both paths a sum attribute
 * becomes a TransactionSum inside the item's Data.
 */
package ru.torteza.parser.factory.selector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

import ru.torteza.input.model.Data;
import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.TransactionSum;
import ru.torteza.input.model.advanced.actions.simple.Set;
import ru.torteza.input.model.field.ScreenSequence;
import ru.torteza.input.model.field.selector.ItemsStore;
import ru.torteza.input.model.field.selector.SelectorItem;
import ru.torteza.input.model.field.selector.StaticStore;
import ru.torteza.input.model.field.selector.custom.RedirectCustomData;
import ru.torteza.input.model.field.selector.custom.SequenceCustomData;
import ru.torteza.parser.BaseElementParser;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.adv.v2.actions.SetAction;
import ru.torteza.parser.uni.v2.FormParserContext;
import ru.torteza.parser.uni.v2.FormParserHelper;

public class StaticStoreFactory extends BaseElementParser implements ConcreteFactory {

    @Override
    public ItemsStore createUni(FormParserContext context, Element el) throws ParseException {
        List<SelectorItem> items = new LinkedList<>();

        // Only direct children tagged item count; other child elements are skipped, and the items
        // keep document order.
        for (Element item : getChildElements(el)) {
            if ("item".equals(item.getTagName())) {
                Map<String, Object> custom = new HashMap<>();
                // parceLayer gets the shared context along with the item. A null result means no
                // sequence, and then no #sequence key is added.
                ScreenSequence ss = FormParserHelper.parceLayer(context, item);
                if (ss != null) {
                    SequenceCustomData sequenceCustomData = new SequenceCustomData(ss);
                    custom.put("#sequence", sequenceCustomData);
                }

                String redirect = getAttribute(item, "redirect");
                if (redirect != null) {
                    // redirect must fit in a short, so "40000" or non-numeric text throws
                    // NumberFormatException.
                    RedirectCustomData redirectCustomData = new RedirectCustomData(Short.valueOf(Short.parseShort(redirect)), context.getRedirectParams());
                    custom.put("#redirect", redirectCustomData);
                }

                // An absent enable leaves the item enabled. Otherwise Boolean.parseBoolean
                // applies, so "yes" disables the item.
                String enable = getAttribute(item, "enable");

                SelectorItem si = new SelectorItem(getAttribute(item, "text"),
                        getAttribute(item, "text-id"),
                        getAttribute(item, "value"),
                        getAttribute(item, "img"),
                        enable == null ? true: Boolean.parseBoolean(enable));
                // The custom map is attached even when it is empty.
                si.setCustomData(custom);

                String sum = getAttribute(item, "sum");
                if (sum != null) {
                    Data d = new Data();
                    // The sum goes through Float.parseFloat, so sum="10.5" gives 10.5f and bad
                    // text throws NumberFormatException.
                    d.setSum(new TransactionSum(Float.parseFloat(sum)));
                    si.setData(d);
                }

                items.add(si);
            }
        }

        return new StaticStore(items);
    }

    @Override
    public ItemsStore createAdv(Element el) throws ParseException {
        List<SelectorItem> items = new LinkedList<>();

        // Attribute names differ from createUni: image, title, title-id and enabled are used here
        // instead of img, text, text-id and enable.
        for (Element item : getElements(el, "item")) {
            SelectorItem si = new SelectorItem();
            si.setImage(getAttribute(item, "image"));
            si.setTitle(getAttribute(item, "title"));
            si.setTitleId(getAttribute(item, "title-id"));
            si.setValue(getAttribute(item, "value"));

            String sum = getAttribute(item, "sum");
            
            List<Element> setElements = getElements(item, "set");
            Data data = null;
            // One SetAction parses every set child with a null second argument, and only the
            // resulting InputElement is kept.
            if (setElements != null && !setElements.isEmpty()) {
                data = new Data();
                SetAction setParser = new SetAction();
                List<InputElement> elements = new ArrayList<>();
                for (Element setElement : setElements) {
                    Set setValue = setParser.parse(setElement, null);
                    elements.add(setValue.getElement());
                }
                data.setElements(elements);
            }

            // Data is created only when sets or a sum exist, so an item with neither gets null
            // data. With both, the sum is added to the Data that already holds the set elements.
            if (sum != null) {
                if (data == null) {
                    data = new Data();
                }
                data.setSum(new TransactionSum(Float.parseFloat(sum)));
            }
            si.setData(data);

            // Two getHelp lookups on the same item, one without a name and one for help-template,
            // feed the two help setters.
            si.setHelpBySoftwareType(getHelp(item));
            si.setHelpTplBySoftwateType(getHelp(item, "help-template"));

            String enabled = getAttribute(item, "enabled");
            // An absent enabled attribute leaves whatever SelectorItem's no-argument constructor
            // set.
            if (enabled != null) {
                si.setEnable(Boolean.parseBoolean(enabled));
            }
            items.add(si);
        }

        return getItemsStore(items);
    }

    /**
     * Hook for the store class built from the advanced item list. createUni builds a StaticStore
     * directly and never calls it.
     */
    protected ItemsStore getItemsStore(List<SelectorItem> items) {
        return new StaticStore(items);
    }
}
