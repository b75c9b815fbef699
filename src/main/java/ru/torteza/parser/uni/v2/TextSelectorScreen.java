/*
 * Builds a "selector" screen around the single SelectorField that SelectorFieldParser makes from
 * the same element. The decor defaults to "button", and the screen gets the shared key map and
 * barcode-scanner settings.
 */
package ru.torteza.parser.uni.v2;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import ru.torteza.input.model.field.FieldSequence;
import ru.torteza.input.model.field.IdentityField;
import ru.torteza.input.model.screen.description.ScreenDescription;
import ru.torteza.parser.FormScreenAnnotation;
import ru.torteza.parser.ParseException;

@FormScreenAnnotation(name = "text-selector")
class TextSelectorScreen extends FormScreenParser {

	@Override
	public ScreenDescription parse(FormParserContext parserContext, Element element) throws ParseException {
		List<IdentityField> fields = new ArrayList<>();
		ScreenDescription sd = new ScreenDescription("selector");
		// initScreen runs before the field is parsed, so a field parse failure throws only after
		// the screen's common settings were applied to this discarded object.
		initScreen(sd, element);
		SelectorFieldParser parser = new SelectorFieldParser();
		fields.add(parser.parse(parserContext, element).get(0));
		sd.setSequence(new FieldSequence(fields));
		String decor = getAttribute(element, "decor");
		if (decor == null) {
			decor = "button";
		}
		sd.setDecor(decor);
		sd.setButtons(createKeyMap());
		setBarcodeScanner(sd, element);
		return sd;

	}

}
