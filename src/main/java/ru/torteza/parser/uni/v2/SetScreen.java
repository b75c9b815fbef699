/*
 * Reads a "set-field" element into an InputElement that carries a key, a value and their titles.
 * The value gets an extra length check only when the key is "id1" or "id2". The show-on-confirm
 * attribute can add a bit to the flags.
 */
package ru.torteza.parser.uni.v2;

import org.w3c.dom.Element;

import ru.torteza.input.model.InputElement;
import ru.torteza.parser.FormElementAnnotation;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.ParserParams;

@FormElementAnnotation(name = "set-field")
class SetScreen extends FormElementParser {
	

	@Override
	public InputElement parse(FormParserContext parserContext, Element element) throws ParseException {
		InputElement ie = new InputElement();
		String key = getAttribute(element, "name");
		String value = getAttribute(element, "value");
		// Both calls run for every key, but checkValue changes or rejects the value only when its
		// name argument equals the key, so at most one of them applies.
		value = checkValue("id1", key, value);
		value = checkValue("id2", key, value);
		ie.setKey(key);
		ie.setKeyTitle(getAttribute(element, "title"));
		ie.setValue(value);
		// The value title is the value after any truncation, so a title and a value cut to 40
		// characters stay the same.
		ie.setValueTitle(value);
		ie.setKeyTitleId(getAttribute(element, "key-title-id"));
		ie.setValueTitleId(getAttribute(element, "value-title-id"));
		int flags = getFlags(element);
		String showOnConfirm = getAttribute(element, "show-on-confirm");
		// Boolean.parseBoolean is true only for "true" in any letter case, so "false", "no" or "0"
		// all set bit 1, while a missing attribute leaves the flags unchanged.
		if (showOnConfirm != null) {
			if (!Boolean.parseBoolean(showOnConfirm)) {
				flags |= 1;
			}
		}
		ie.setFlags(flags);

		return ie;
	}
	
	/**
	 * For a key of "id1" with a 50-character value, the value is cut to its first 40 characters
	 * unless params has bit 64 set ("id2" uses bit 128), in which case the method throws. A null
	 * or empty value always throws.
	 */
	private String checkValue(String name, String key, String value) throws ParseException{
		int params = FormParserW3C.getParams();
		if (name.equals(key)) {
			if (value == null || value.isEmpty()) {
				throw new ParseException("Action 'set'. Value '" + name + "' is empty");
			}
			if (value.length() > 40) {
				// Parser flag that makes an over-long value an error instead of truncating it
				if (ParserParams.hasFlag(params, "id1".equals(name) ? 64 : 128)) {
					throw new ParseException("Value '"+name+"' > 40 symbols");
				}
				value = value.substring(0, 40);
			}
		}
		return value;
	}
}
