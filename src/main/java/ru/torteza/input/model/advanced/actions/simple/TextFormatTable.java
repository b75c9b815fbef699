/*
 * Renders each row of a nested list in the context through a ${name} template and stores the
 * joined text under key, then continues the context. The placeholder names are collected once by
 * StoreHelper.parceTemplate. Each row that passes isFilterCorrect gets a fresh copy of the
 * template with those placeholders filled, and the rows are appended with no separator, so an
 * empty list gives "".
 */
package ru.torteza.input.model.advanced.actions.simple;

import java.util.List;
import java.util.Map;

import ru.torteza.input.model.Data;
import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.StoreHelper;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ExecuteException;

public class TextFormatTable implements ActionElement {

	public static final long serialVersionUID = 0l;

	private String key;
	private String template;
	private String inputData;
	private String defaultValue;
	private String filter;

	public String getInputData() {
		return inputData;
	}

	public String getKey() {
		return key;
	}

	public String getTemplate() {
		return template;
	}

	public void setInputData(String inputData) {
		this.inputData = inputData;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public String getFilter() {
		return filter;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	@Override
	public void execute(ActionContext context) throws ExecuteException {
		if (key == null)
			throw new ExecuteException("Key not set");
		if (template == null)
			throw new ExecuteException("Template not set");
		if (inputData == null)
			throw new ExecuteException("InputData not set");

		java.util.Set<String> keys = StoreHelper.parceTemplate(template);
		Object data = context.getData().get(inputData);
		StringBuilder sb = new StringBuilder();
		// A missing inputData entry arrives here as null and fails this check.
		if (!(data instanceof List))
			throw new ExecuteException(data + " is not NestedData");
		List<Data> nd = (List<Data>) data;
		for (Data d : nd) {
			String wt = template;
			if (d.getElements() != null) {
				if (isFilterCorrect(d.getElements())) {
					Map<String, InputElement> items = StoreHelper.convert(d.getElements());
					for (String k : keys) {
						String value = null;
						InputElement ie = items.get(k);
						if (ie != null) {
							// A non-empty value title is preferred over the raw value; e.g. a row
							// with value "5" and title "five" renders "five".
							if (ie.getValueTitle() != null && !ie.getValueTitle().isEmpty())
								value = ie.getValueTitle() + "";
							else
								value =ie.getValue();
						}
						// Blank or missing values fall back to defaultValue, and if that is null
						// too the placeholder is removed. For example, template "${name}: ${sum};
						// " over a row with name "Tea" and no sum, with defaultValue "0", gives
						// "Tea: 0; ".
						if (value == null || value.trim().isEmpty()) {
							value = defaultValue;
						}
						wt = wt.replace("${" + k + "}", value == null ? "" : value);
					}
					sb.append(wt);
				}
			}
		}
		context.put(key, new InputElement(key, "", sb.toString()));
		context.execute();
	}

	/**
	 * Conditions are ';'-separated and split only on '='. "k=v" needs value v, and "k" or "k="
	 * needs a non-null blank value. A key that is absent or maps to null fails the row, while a
	 * condition with two '=' signs only checks that the key maps to an element.
	 */
	private boolean isFilterCorrect(List<InputElement> elements) {
		String localFilter = filter;
		if (localFilter != null && !localFilter.trim().isEmpty()) {
			String[] split = localFilter.split("\\;");
			Map<String, InputElement> map = StoreHelper.convert(elements);
			for (String s : split) {
				String[] split1 = s.split("=");
				if (!map.containsKey(split1[0])) {
					return false;
				} else {
					if (map.get(split1[0]) == null) {
						return false;
					} else {
						if (split1.length == 1) {
							if (map.get(split1[0]).getValue() == null || !map.get(split1[0]).getValue().trim().isEmpty()) {
								return false;
							}
						} else if (split1.length == 2) {
							if (!split1[1].equals(map.get(split1[0]).getValue())) {
								return false;
							}
						}
					}
				}
			}

			return true;
		}
		return true;
	}

}
