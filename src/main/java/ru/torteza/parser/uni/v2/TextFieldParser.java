/*
 * Reads a "text-field" element into a single TextField. It sets the plain attributes, the keyboard
 * and flags, two optional formatters, a filter, a checked validator and a text modifier. Any
 * NumberFormatException raised during the build is rethrown as ParseException, so callers see only
 * ParseException.
 */
package ru.torteza.parser.uni.v2;

import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;

import ru.torteza.input.model.field.IdentityField;
import ru.torteza.input.model.field.text.Formatter;
import ru.torteza.input.model.field.text.Modificator;
import ru.torteza.input.model.field.text.TextField;
import ru.torteza.input.model.field.text.Validator;
import ru.torteza.input.model.field.text.VoidModificator;
import ru.torteza.parser.FormFieldAnnotation;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.factory.KeyboardFactory;
import ru.torteza.parser.factory.filter.FilterFactory;
import ru.torteza.parser.factory.formatter.FormatterFactory;
import ru.torteza.parser.factory.modificator.ModificatorFactory;
import ru.torteza.parser.factory.validator.ValidatorCreatingException;
import ru.torteza.parser.factory.validator.ValidatorFactory;

@FormFieldAnnotation(name = "text-field")
 class TextFieldParser extends FormFieldParser {


	@Override
	public List<? extends IdentityField> parse(FormParserContext parserContext, Element element) throws ParseException {
		try {

			TextField tf = new TextField();
			prefillField(tf, element);

			tf.setDefaultValue(getAttribute(element, "default"));
			tf.setExampleValue(getAttribute(element, "example"));

			tf.setPrefix(getAttribute(element, "prefix"));
			tf.setPostfix(getAttribute(element, "postfix"));
			// The maximum length is checked under the field's id and the global params, so it is
			// read after prefillField has run.
			tf.setMaxLength(getMaxLen(element, tf.getId(), FormParserW3C.getParams()));
			// Booleans that are missing default to false, because Boolean.parseBoolean returns
			// false for null.
			tf.setSecure(Boolean.parseBoolean(getAttribute(element, "secure")));
			tf.setReadOnly(Boolean.parseBoolean(getAttribute(element, "read-only")));
			tf.setFailRegex(getAttribute(element, "fail-regex"));
			tf.setKeyboard(KeyboardFactory.createUni(element));
			tf.setFlags(getFlags(element));
			tf.setIcon(getAttribute(element, "icon"));

			Element splitEl = getElement(element, "split");
			Element splitDataEl = getElement(element, "split-data");
			Element filterSection = getElement(element, "filter");

			// "split" supplies the display formatter and "split-data" the data formatter; when the
			// factory returns null the setter is skipped and the field keeps its own default.
			Formatter frm = FormatterFactory.createUni(splitEl);
			if (frm != null) {
				tf.setFormatter(frm);
			}
			frm = FormatterFactory.createUni(splitDataEl);
			if (frm != null) {
				tf.setDataFormatter(frm);
			}

			tf.setFilter(FilterFactory.createUni(filterSection));

			tf.setValidator(getValidator(element, tf.getId()));
			Element modifEl = getElement(element, "replaces");
			Modificator modificator = ModificatorFactory.createUni(modifEl);
			// With no usable "replaces" section a VoidModificator is set, so the field never gets
			// a null modificator from this parser.
			if (modificator != null) {
				tf.setModificator(modificator);
			} else {
				tf.setModificator(new VoidModificator());
			}

			return Collections.singletonList(tf);
		} catch (NumberFormatException ex) {
			throw new ParseException(ex);
		}
	}

	/**
	 * Builds the validator from the "verify" child and passes it through checkValidator under the
	 * field id; a ValidatorCreatingException is wrapped in ParseException, so both failure kinds
	 * reach the caller as ParseException.
	 */
	private Validator getValidator(Element element, String name) throws ParseException {
		try {
			Element verify = getElement(element, "verify");
			Validator validator = ValidatorFactory.createUni(verify);
			return checkValidator(validator, name, FormParserW3C.getParams());
		} catch (ValidatorCreatingException ex) {
			throw new ParseException(ex);
		}
	}


}
