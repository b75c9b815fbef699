/*
 * Builds a date field from one XML element, reading format, format title, flags and a date range
 * made from the from, to and default attributes, and returns it as a one-item immutable list.
 */
package ru.torteza.parser.uni.v2;

import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;

import ru.torteza.input.model.field.IdentityField;
import ru.torteza.input.model.field.date.DateField;
import ru.torteza.parser.FormFieldAnnotation;
import ru.torteza.parser.ParseException;

@FormFieldAnnotation(name = "date-field")
public class DateFieldParser extends FormFieldParser {
	@Override
	public List<? extends IdentityField> parse(FormParserContext parserContext, Element element) throws ParseException {
		DateField df = new DateField();
        prefillField(df, element);

		String from = getAttribute(element, "from");
		String to = getAttribute(element, "to");
		String d = getAttribute(element, "default");
		String format = getAttribute(element, "format");
		String required = getAttribute(element, "required");
		
		df.setFormat(format);
		df.setFormatTitle(getAttribute(element, "format-title"));
        df.setFlags(getFlags(element));
		// Required is true when the attribute is null or exactly "true"; any other text, even
		// "TRUE", makes it false.
		df.setRequired(required == null || "true".equals(required) ? true : false);
		
		try {
			df.setDateRange(createDateRange(from, to, d, format));
		} catch (java.text.ParseException ex) {
			throw new ParseException("Error on parsing value", ex);
		} catch (Exception e) {
			throw new ParseException(e);
		}
		
		return Collections.singletonList(df);
	}
}
