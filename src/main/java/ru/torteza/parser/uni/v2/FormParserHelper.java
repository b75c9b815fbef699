/*
 * Dispatches XML elements to registered parsers by tag name. parceLayer walks the children of a
 * layer element and skips ignored tags. It tries the screen parsers first, then the element
 * parsers, and collects the results into a ScreenSequence. Field lookup throws on an unknown tag.
 * The screen and element lookups return null instead, so the layer walk can try the next kind.
 */
package ru.torteza.parser.uni.v2;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.field.IdentityField;
import ru.torteza.input.model.field.ScreenSequence;
import ru.torteza.input.model.screen.description.ScreenDescription;
import ru.torteza.parser.BaseElementParser;
import ru.torteza.parser.ParseException;

public final class FormParserHelper extends BaseElementParser {

	/**
	 * Tags listed here are skipped by parceLayer without any parser lookup.
	 */
	private static final List<String> ignoreList;
	static{
		ignoreList = new ArrayList<String>();
		ignoreList.add("prefill-items");
		ignoreList.add("send-request");
	}
	
	private FormParserHelper() {
	}

	public static List<? extends IdentityField> getFieldByName(FormParserContext parserContext, Element field) throws ParseException {
		String name = field.getTagName();
        FormFieldParser fieldParser = ElementSearcher.getAllFormFields().get(name);
        if (fieldParser == null) {
            throw new ParseException("Unknown field: " + name);
        }
        return fieldParser.parse(parserContext, field);
	}
	
	public static ScreenDescription getScreenByName(FormParserContext parserContext, Element field) throws ParseException {
		String name = field.getTagName();
		FormScreenParser screenParser = ElementSearcher.getAllFormScreens().get(name);
		return screenParser == null ? null : screenParser.parse(parserContext, field);
	}

	public static InputElement getElementByName(FormParserContext parserContext, Element field) throws ParseException {
		String name = field.getTagName();
		FormElementParser elemParser = ElementSearcher.getAllFormElements().get(name);
		return elemParser == null ? null : elemParser.parse(parserContext, field);
	}
	
	public static ScreenSequence parceLayer(FormParserContext parserContext, Element list) throws ParseException {
		List<ScreenDescription> result = new LinkedList<ScreenDescription>();
		List<InputElement> elements = new LinkedList<InputElement>();
		for (Element field : getChildElements(list)) {
			if (!containedInIgnoreList(field)) {
				ScreenDescription screenByName = getScreenByName(parserContext, field);
				// A tag registered as both a screen and an element goes to the screen parser
				// first; the element parser is tried only when that returns null.
				if (screenByName != null) {
					result.add(screenByName);
				}else{
					InputElement ie = getElementByName(parserContext, field);
					if(ie == null){
						throw new ParseException("Unknown element: "+field.getTagName());
					}else{
						elements.add(ie);
					}
				}
			}
		}
		// Returns null rather than an empty sequence when no child produced a screen or element,
		// for example a layer whose only children are prefill-items and send-request.
		return result.isEmpty() && elements.isEmpty() ? null: new ScreenSequence(result, elements);
	}

	private static boolean containedInIgnoreList(Element field) {
		return ignoreList.contains(field.getTagName());
	}

}
