/*
 * Turns a "text-selector" element into a single SelectorField: common attributes first, then an
 * optional selected index, an item store built from the element and checked against the global
 * parser params, then the flags and icon.
 */
package ru.torteza.parser.uni.v2;

import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;

import ru.torteza.input.model.field.IdentityField;
import ru.torteza.input.model.field.selector.ItemsStore;
import ru.torteza.input.model.field.selector.SelectorField;
import ru.torteza.parser.FormFieldAnnotation;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.factory.selector.SelectorDataStoreFactory;

@FormFieldAnnotation(name = "text-selector")
class SelectorFieldParser extends FormFieldParser {


	@Override
	public List<? extends IdentityField> parse(FormParserContext parserContext, Element element) throws ParseException {
		SelectorField sf = new SelectorField();
		prefillField(sf, element);
		String index = getAttribute(element, "selected-index");
		// When selected-index is absent the field keeps its own default; a non-numeric value makes
		// Integer.parseInt throw NumberFormatException, which passes out of this method as it is
		// and is not wrapped in ParseException.
		if (index != null) {
			sf.setSelectedIndex(Integer.parseInt(index));
		}
		ItemsStore sds=SelectorDataStoreFactory.createUni(parserContext, element);
		// The store is checked under the field's id before it is attached, so a failed check
		// throws before setStore runs.
		checkItemStore(sds, sf.getId(), FormParserW3C.getParams());
		sf.setStore(sds);
		sf.setFlags(getFlags(element));
		sf.setIcon(getAttribute(element, "icon"));
		
		return Collections.singletonList(sf);
	}
}
