/*
 * Moves values stored in the context's data map under key into the context itself, then continues
 * execution of the context. The type picks the expected shape. "nested" takes a list of Data and
 * spreads every entry. "data" takes one Data and spreads either all of it or only the
 * comma-separated names in elements. A mismatch between type and stored value stops with
 * ExecuteException before the context runs.
 */
package ru.torteza.input.model.advanced.actions.simple;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;
import java.util.Map;

import ru.torteza.input.model.Data;
import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.NestedData;
import ru.torteza.input.model.StoreHelper;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ExecuteException;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class Unpack implements ActionElement {

	public static final String TYPE_DATA = "data";
	public static final String TYPE_NESTED = "nested";

	public static final long serialVersionUID = 0l;

	private String elements;
	private String type;
	/**
	 * Defaults to "", and setKey keeps it non-null, so the lookup in execute always gets a key.
	 */
	private String key = "";

	public Unpack() {
	}

	public String getKey() {
		return key;
	}

	public String getType() {
		return type;
	}

	public void setKey(final String key) {
		this.key = key == null ? "" : key;
	}

	public void setType(final String type) {
		this.type = type;
	}

	public String getElements() {
		return elements;
	}

	public void setElements(final String elements) {
		this.elements = elements;
	}

	@Override
	public String toString() {
		return "Unpack{" + "type=" + type + ", key=" + key + '}';
	}

	@Override
	public void execute(final ActionContext context) throws ExecuteException {
		// A missing entry gives null, which fails both instanceof checks below and raises
		// ExecuteException naming "null".
		final Object dataObject = context.getData().get(key);

		if (TYPE_NESTED.equals(type)) {
			unpackNested(context, dataObject);
		} else if (TYPE_DATA.equals(type)) {
			unpackData(context, dataObject);
		} else {
			throw new ExecuteException("Unknown unpack type");
		}
		// Runs only after unpacking succeeded, so later steps see the unpacked values.
		context.execute();

	}

	private void unpackNested(final ActionContext context, final Object dataObject) throws ExecuteException {
		if (!(dataObject instanceof List)) {
			throw new ExecuteException(dataObject + " is not NestedData");
		}
		final List<Data> data = (List<Data>) dataObject;

		for (Data dataEntry : data) {
			putDataInContext(context, dataEntry);
		}
	}

	private void unpackData(final ActionContext context, final Object dataObject) throws ExecuteException {
		if (!(dataObject instanceof Data)) {
			throw new ExecuteException(dataObject + " is not Data");
		}
		final Data dt = (Data) dataObject;

		if (elements == null || elements.trim().isEmpty()) {
			putDataInContext(context, dt);
		} else {
			// запихиваем то что указано
			final String[] keys = elements.split(",");

			if (dt.getElements() != null) {
				Map<String, InputElement> dataMap = StoreHelper.convert(dt.getElements());
				for (String s : keys) {
					if (dataMap.get(s) != null) {
						context.put(s, dataMap.get(s));
					}
				}
			}
			if (dt.getNestedData() != null) {
				for (String s : keys) {
					// Nested data is put whole under its id, and only when that id is one of the
					// listed names.
					if (s.equals(dt.getNestedData().getId())) {
						context.put(s, dt.getNestedData().getData());
					}
				}
			}
		}
	}

	/**
	 * Кладём в контекст все элементы и вложенные данные
	 */
	private void putDataInContext(final ActionContext context, final Data data) {
		final List<InputElement> elementList = data.getElements();
		if (elementList != null) {
			for (InputElement ie : elementList) {
				context.put(ie.getKey(), ie);
			}
		}
		final NestedData nestedData = data.getNestedData();
		if (nestedData != null) {
			context.put(nestedData.getId(), nestedData.getData());
		}

	}
}
