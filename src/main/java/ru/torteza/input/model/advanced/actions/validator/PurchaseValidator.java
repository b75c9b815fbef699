/*
 * Checks a sum taken from the context and runs "success" or "error". With minValidate set, the
 * check is left to NumericExternalValidator. Otherwise the sum must not exceed the end of the
 * range from NumericExternalValidator.getRange().
 */
package ru.torteza.input.model.advanced.actions.validator;

import com.fasterxml.jackson.annotation.JsonInclude;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.actions.Action;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ContextHelper;
import ru.torteza.input.model.advanced.actions.ExecuteException;
import ru.torteza.input.model.field.numeric.Range;
import ru.torteza.input.model.field.text.NumericExternalValidator;

/**
 * Вайлидация элемента из основного контекста
 *
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PurchaseValidator extends ComplexValidator {
	public static final long serialVersionUID = 0l;
	private static final String KEY_NAME = "max_purchase";

	private String id;
	private boolean minValidate;

	public void setSumElement(final String id) {
		this.id = id;
	}

	public void setMinValidate(final boolean minValidate) {
		this.minValidate = minValidate;
	}

	@Override
	public void execute(final ActionContext context) throws ExecuteException {
		final String sum = ContextHelper.getStringParam(id, context);

		String action;
		// Read in both modes, because the upper limit is also handed to the chosen action.
		final Range range = NumericExternalValidator.getRange();
		if (minValidate) {
			NumericExternalValidator validator = new NumericExternalValidator();
			if (validator.validate(sum)) {
				action = "success";
			} else {
				action = "error";
			}
		} else {
			if (validate(sum, range)) {
				action = "success";
			} else {
				action = "error";
			}
		}

		final Action act;
		if (actionMap == null) {
			act = null;
		} else {
			act = actionMap.getActionByType(action);
		}
		// используем специальный вызов, для подключения текущих переменных
		if (act != null) {
			ActionContext local = new ActionContext("PurchaseValidator", context, act.getSequence());
			// Only the child context gets max_purchase: the range end as text, or "0.0" when there
			// is no range.
			local.put(KEY_NAME, new InputElement(KEY_NAME, KEY_NAME, range != null ? Float.toString(range.getEnd()) : "0.0"));
			local.execute();
		} else {
			// это на всякий случай если не повезет..
			context.execute();
			context.cancelScript();
		}
	}

	/**
	 * Null or empty data, or no range, fail. A comma is read as a decimal point, so "1500,50"
	 * against an end of 2000 gives 1500.5 and passes. Text that is not a number fails.
	 */
	public boolean validate(final String data, final Range range) {
		if (data == null || data.isEmpty() || range == null) {
			return false;
		}
		try {
			float val = Float.parseFloat(data.replace(",", "."));
			return val <= range.getEnd();
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
