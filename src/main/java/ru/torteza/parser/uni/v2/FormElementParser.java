/*
 * Base for parsers that turn an XML element into an input element. It also holds shared helpers
 * that screen parsers use to set the title, decor, default buttons and a barcode scanner on a
 * screen description.
 */
package ru.torteza.parser.uni.v2;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.field.barcode.BarcodeScanner;
import ru.torteza.input.model.screen.ButtonInit;
import ru.torteza.input.model.screen.description.ScreenDescription;
import ru.torteza.parser.BaseElementParser;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.factory.BarcodeFactory;

public abstract class FormElementParser extends BaseElementParser {

	public abstract InputElement parse(FormParserContext parserContext, Element element) throws ParseException;

	public void setBarcodeScanner(ScreenDescription sd, Element element) throws ParseException {
		BarcodeScanner bs = BarcodeFactory.createScanner(element);
		// A null from the factory leaves any scanner already on the screen unchanged.
		if (bs != null)
			sd.setBarcodeScanner(bs);
	}

	public static void initScreen(ScreenDescription sd, Element element) {
		sd.setTitle(getAttribute(element, "message"));
		sd.setTitleId(getAttribute(element, "message-id"));
		sd.setDecor(getAttribute(element, "type"));

	}

	/**
	 * Builds a new map on each call with prev, exit and next buttons, each made with a null
	 * argument, so a caller may change it freely.
	 */
	protected Map<String, ButtonInit> createKeyMap() {
		Map<String, ButtonInit> buttons = new HashMap<String, ButtonInit>();
		buttons.put("prev", new ButtonInit(null));
		buttons.put("exit", new ButtonInit(null));
		buttons.put("next", new ButtonInit(null));
		return buttons;
	}

}
