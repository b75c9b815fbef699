/*
 * Adds up one numeric field across the rows of a nested list in the context and stores the total
 * as text under resultKey, then continues the context. execute checks its settings, then for each
 * row converts the elements to a map. It applies the row filter through isFilterCorrect and adds
 * the key's value when present and non-blank.
 */
package ru.torteza.input.model.advanced.actions.simple;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import ru.torteza.input.model.Data;
import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.StoreHelper;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ExecuteException;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class Sum implements ActionElement {

	public static final long serialVersionUID = 0l;

	private String key;
	private String resultKey;
	private String inputData;
	private String filter;

	public String getFilter() {
		return filter;
	}

	public String getInputData() {
		return inputData;
	}

	public String getKey() {
		return key;
	}

	public String getResultKey() {
		return resultKey;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	public void setInputData(String inputData) {
		this.inputData = inputData;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setResultKey(String resultKey) {
		this.resultKey = resultKey;
	}

	@Override
	public void execute(ActionContext context) throws ExecuteException {
		if (key == null)
			throw new ExecuteException("Key not set");
		if (resultKey == null)
			throw new ExecuteException("Result key not set");
		if (inputData == null)
			throw new ExecuteException("InputData not set");

		Object data = context.getData().get(inputData);
		// Anything other than a List under inputData, a missing entry included, stops with an
		// error.
		if (!(data instanceof List))
			throw new ExecuteException(data + " is not NestedData");
		// Values are added as exact decimals, so 1234567.81 + 10.10 stays 1234577.91. Double.toString
		// prints the total, e.g. 12.5 + 7.25 gives "19.75".
		BigDecimal sum = BigDecimal.ZERO;
		List<Data> nd = (List<Data>) data;
		for (Data d : nd) {
			Map<String, InputElement> map = StoreHelper.convert(d.getElements());
			if (d.getElements() != null) {
				if (isFilterCorrect(map)) {
					InputElement ie = map.get(key);
					if (ie != null) {
						try {
							// Blank values are skipped; a comma decimal separator is accepted, so
							// "12,5" adds 12.5, while text such as "abc" throws.
							String value = ie.getValue();
							if (value != null && !value.trim().isEmpty()){
								sum = sum.add(BigDecimal.valueOf(Double.parseDouble(value.replace(',', '.'))));
							}
						} catch (NumberFormatException e) {
							throw new ExecuteException("Invalid value of the sum",e);
						}
					}
				}
			}
		}
		// An empty list or no matching rows gives "0.0".
		context.put(resultKey, new InputElement(resultKey, "", Double.toString(sum.doubleValue())));
		context.execute();
	}

	/**
	 * The filter is a ';'-separated list of conditions that must all hold. "k=v" needs value v,
	 * "k!=v" needs a value other than v, "k" or "k=" needs a non-null blank value, and "k!=" needs
	 * a non-blank value. A row without k fails, and a null or blank filter passes every row.
	 */
	private boolean isFilterCorrect(Map<String, InputElement> map) {
		String localFilter = filter;
		if (localFilter != null && !localFilter.trim().isEmpty()) {
			String[] split = localFilter.split("\\;");

			for (String s : split) {
				String[] split1 = s.split("=|(!=)");
				InputElement ie = map.get(split1[0]);
				if (ie == null) {
					return false;
				} else {
					String value = ie.getValue();
					if (split1.length == 1) {
						if (!(s.contains("!=") ? !(value == null || value.trim().isEmpty()) : (value != null && value.trim().isEmpty())))
							return false;
					} else if (split1.length == 2) {
						if (!(s.contains("!=") ? (!split1[1].equals(value)) : split1[1].equals(value)))
							return false;
					}
				}
			}

			return true;
		}
		return true;
	}

}
