/*
 * Copies a configured InputElement template into the context after expanding placeholders in its
 * text fields, then continues the context. execute takes one timestamp and passes it to
 * processField for each of the five string fields. The key title id and flags are copied
 * unchanged.
 */
package ru.torteza.input.model.advanced.actions.simple;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.text.SimpleDateFormat;
import java.util.Date;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ExecuteException;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class Set implements ActionElement {

	public static final long serialVersionUID = 0l;

	private InputElement element;

	public Set() {
	}

	public Set(InputElement element) {
		this.element = element;
	}

	public InputElement getElement() {
		return element;
	}

	public void setElement(InputElement element) {
		this.element = element;
	}

	@Override
	public String toString() {
		return "Set" + "{" +
				"element=" + element +
				'}';
	}

	@Override
	public void execute(ActionContext context) throws ExecuteException {
		if (element == null)
			throw new ExecuteException("Element no set");
		// One Date for all fields keeps every $now stamp within one element identical.
		Date now = new Date();
		InputElement ie = new InputElement();
		ie.setKey(processField(element.getKey(), now, context));
		ie.setKeyTitle(processField(element.getKeyTitle(), now, context));
		ie.setValue(processField(element.getValue(), now, context));
		ie.setValueTitle(processField(element.getValueTitle(), now, context));
		ie.setOriginalValue(processField(element.getOriginalValue(), now, context));
		ie.setKeyTitleId(element.getKeyTitleId());
		ie.setFlags(element.getFlags());
		context.put(ie.getKey(), ie);
		context.execute();
	}

	private String processField(String field, Date date, ActionContext context) throws ExecuteException {
		String s = null;
		if (field != null) {
			// The pattern runs from the first "$now{" to the last '}', and the greedy regex
			// replaces that same span; e.g. "t$now{HHmm}" at 14:05 becomes "t1405". An invalid
			// pattern is swallowed and the field is kept as written.
			if (field.contains("$now{") && field.contains("}")) {
				try {
					field = field.replaceAll("\\$now\\{.*\\}",
							new SimpleDateFormat(field.substring(field.indexOf("$now{") + 5, field.lastIndexOf('}'))).format(date));
				} catch (Exception ignore) {
				}
			}
			if (field.contains("$service.id")) {
				// The id is cast to int before it is written into the text.
				field = field.replaceAll("\\$service\\.id",  "" + (int) context.getIdService());
			}
			if (field.contains("$offer.doc")){
				// String concatenation turns a null offer into the text "null"; the same holds for
				// "$terminal.doc" below.
				field = field.replace("$offer.doc",  "" + context.getEnvironment().getOffer(null));
			}
			s = field.contains("$terminal.doc") ? field.replace("$terminal.doc",  "" + context.getEnvironment().getOffer("terminal")): field;
		}
		return s;
	}
}
