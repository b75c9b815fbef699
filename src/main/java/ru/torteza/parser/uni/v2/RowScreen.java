/*
 * Builds a "letter" screen for the "row" tag, whose field sequence holds every field that
 * RowFieldParser returns for the element, followed by the shared key map and the barcode-scanner
 * settings.
 */
package ru.torteza.parser.uni.v2;

import java.util.List;

import org.w3c.dom.Element;

import ru.torteza.input.model.field.FieldSequence;
import ru.torteza.input.model.field.IdentityField;
import ru.torteza.input.model.screen.description.ScreenDescription;
import ru.torteza.input.model.screen.description.UniScreenDescription;
import ru.torteza.parser.FormScreenAnnotation;
import ru.torteza.parser.ParseException;

@FormScreenAnnotation(name = "row")
public class RowScreen extends FormScreenParser {
	
	

	@Override
	public ScreenDescription parse(FormParserContext parserContext, Element element) throws ParseException {
		UniScreenDescription sd = new UniScreenDescription("letter");
		initScreen(sd, element);
		// A fresh RowFieldParser is created for each call rather than taken from the registry, and
		// all the fields it returns go into the sequence unchanged.
		RowFieldParser rowFieldParser = new RowFieldParser();
		List<IdentityField> fields = rowFieldParser.parse(parserContext, element);

		sd.setSequence(new FieldSequence(fields));
		sd.setButtons(createKeyMap());
		setBarcodeScanner(sd, element);
		return sd;
	}

}
