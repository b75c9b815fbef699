/*
 * Resolves a number from the context and asks the environment for its operator id. It runs
 * "success" after storing that id, or "error" when none is found. With no matching action, the
 * current context runs and its script is cancelled.
 */
package ru.torteza.input.model.advanced.actions.validator;

import com.fasterxml.jackson.annotation.JsonInclude;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.actions.Action;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ContextHelper;
import ru.torteza.input.model.advanced.actions.ExecuteException;

/**
 * Определение оператора по номеру
 *
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CapacityValidator extends ComplexValidator {
	public static final long serialVersionUID = 0l;

	private String number;

	public void setNumber(final String number) {
		this.number = number;
	}

	@Override
	public void execute(final ActionContext context) throws ExecuteException {
		final String change_number = ContextHelper.getStringParam(number, context);

		String action;
		final Short idProvider = context.getEnvironment().getOperator(change_number);

		if (idProvider != null) {
			action = "success";
			// Stored under the parameter name plus "_idprov", for example "phone_idprov" for
			// number "phone", with the id as its value.
			context.put(number + "_idprov", new InputElement(number + "_idprov", number + "_idprov", idProvider.toString()));
		} else {
			action = "error";
		}

		final Action act;
		if (actionMap == null) {
			act = null;
		} else {
			// actionMap is inherited and may be null, in which case the fallback below runs.
			act = actionMap.getActionByType(action);
		}
		// используем специальный вызов, для подключения текущих переменных
		if (act != null) {
			ActionContext local = new ActionContext("Capacity:" + number, context, act.getSequence());
			local.execute();
		} else {
			// это на всякий случай если не повезет..
			context.execute();
			context.cancelScript();
		}
	}
}
