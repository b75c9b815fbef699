/*
 * Builds a string and stores it as an InputElement under resultKey, then continues the context. A
 * non-null format is expanded through ContextHelper.replaceParams and takes precedence over the
 * arguments. Otherwise arg1 and arg2 are read as strings and joined when operation is "+".
 */
package ru.torteza.input.model.advanced.actions.simple;

import com.fasterxml.jackson.annotation.JsonInclude;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ContextHelper;
import ru.torteza.input.model.advanced.actions.ExecuteException;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class Str extends BiArgumentsAction {

	private String format;

	public static final long serialVersionUID = 0l;

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	@Override
	public String toString() {
		return "Str" + "{" +
				"arg1=" + arg1 +
				", arg2=" + arg2 +
				", operation=" + operation +
				", resultKey=" + resultKey +
				", format=" + format +
				'}';
	}

	@Override
	public void execute(ActionContext context) throws ExecuteException {
		// With no format and any operation other than "+", the stored value is the empty string.
		String res = "";
		if (format != null) {
			res = ContextHelper.replaceParams(format, context);
		} else {
			String val1 = ContextHelper.getStringParam(arg1, context);
			String val2 = ContextHelper.getStringParam(arg2, context);
			if ("+".equals(operation)) {
				res = val1 + val2;
			}
		}
		InputElement ie = new InputElement();
		ie.setKey(resultKey);
		ie.setKeyTitle(resultTitle);
		ie.setFlags(flags);
		ie.setOriginalValue(res);
		ie.setValue(res);
		ie.setValueTitle(res);
		// Each argument in turn goes through ContextHelper.inheritFlagReceivedFromServer; the
		// second call works on the element returned by the first.
		ie = ContextHelper.inheritFlagReceivedFromServer(ie, arg1, context);
		ie = ContextHelper.inheritFlagReceivedFromServer(ie, arg2, context);
		context.put(resultKey, ie);
		context.execute();
	}
}
