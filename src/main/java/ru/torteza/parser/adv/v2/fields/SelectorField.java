/*
 * Parses a "selector-field" element into one selector model whose items come from the "items"
 * child through SelectorDataStoreFactory. The built store is checked against the shared scenario
 * parameters using the field id, so prefillField must run first to set that id.
 */
package ru.torteza.parser.adv.v2.fields;

import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;

import ru.torteza.input.model.field.IdentityField;
import ru.torteza.input.model.field.selector.ItemsStore;
import ru.torteza.parser.FieldAnnotation;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.adv.v2.ScenarioParserW3C;
import ru.torteza.parser.factory.selector.SelectorDataStoreFactory;

@FieldAnnotation(name = "selector-field")
public class SelectorField extends FieldParser {

    @Override
    public List<? extends IdentityField> parse(Element element) throws ParseException {
        ru.torteza.input.model.field.selector.SelectorField sf = new ru.torteza.input.model.field.selector.SelectorField();
        prefillField(sf, element);
        sf.setFlags(getFlags(element));
        sf.setExist(getExist(element));

        String index = getAttribute(element, "selected-index");
        // The selected index is optional; when present it must be an integer, or Integer.parseInt
        // throws.
        if (index != null) {
            sf.setSelectedIndex(Integer.parseInt(index));
        }

        Element itemsSection = getElement(element, "items");
        ItemsStore sds = SelectorDataStoreFactory.createAdv(itemsSection);
        checkItemStore(sds, sf.getId(), ScenarioParserW3C.getParams());
        sf.setStore(sds);

        return Collections.singletonList(sf);
    }

}
