/*
 * Wraps one TextField, parsed by TextFieldParser from the same element, in a screen whose type
 * follows the field's keyboard. It then adds the decor, the shared key map and the barcode-scanner
 * settings.
 */
package ru.torteza.parser.uni.v2;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;

import ru.torteza.input.model.field.FieldSequence;
import ru.torteza.input.model.field.IdentityField;
import ru.torteza.input.model.field.text.KeyboardType;
import ru.torteza.input.model.field.text.TextField;
import ru.torteza.input.model.screen.description.ScreenDescription;
import ru.torteza.parser.FormScreenAnnotation;
import ru.torteza.parser.ParseException;

@FormScreenAnnotation(name = "text-field")
class TextScreen extends FormScreenParser {
	

	@Override
	public ScreenDescription parse(FormParserContext parserContext, Element element) throws ParseException {
		List<IdentityField> fields = new LinkedList<>();
		TextFieldParser textFieldParser = new TextFieldParser();
		// TextFieldParser always returns a one-element list holding a TextField, so taking element
		// 0 and casting it is consistent with that parser.
		TextField tf = (TextField) textFieldParser.parse(parserContext, element).get(0);
		fields.add(tf);

		// A Digital keyboard gives a "digital" screen and any other type gives "letter"; the
		// keyboard must be non-null here, because its type is read directly.
		ScreenDescription sd = new ScreenDescription(
				tf.getKeyboard().getType() == KeyboardType.Digital ? "digital" : "letter");
		initScreen(sd, element);

		String decor = getAttribute(element, "decor");
		if (decor == null) {
			decor = "button";
		}

		sd.setDecor(decor);
		sd.setSequence(new FieldSequence(fields));
		sd.setButtons(createKeyMap());
		setBarcodeScanner(sd, element);
		return sd;
	}

}
