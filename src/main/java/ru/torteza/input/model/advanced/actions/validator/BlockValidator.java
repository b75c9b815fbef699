/*
 * Matches an account from the context against regular expressions listed one per line in
 * resources/block-data/<function>.data under the home path, then runs the action named by the
 * result. A match selects "error", no match selects "success", and a failure to open or read the
 * file selects "exception". With no such action, the current context runs and its script is
 * cancelled.
 */
package ru.torteza.input.model.advanced.actions.validator;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.BufferedReader;
import java.io.File;

import ru.torteza.input.model.advanced.actions.Action;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ContextHelper;
import ru.torteza.input.model.advanced.actions.ExecuteException;
import ru.torteza.input.model.advanced.configuration.RuntimeConfiguration;
import ru.torteza.input.model.utils.FileUtil;

/**
 * Проверка счёта по списку регулярных выражений блокировки
 *
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class BlockValidator extends ComplexValidator {
	public static final long serialVersionUID = 0l;

	private String accountKey;
	private String function;

	public void setAccountKey(final String accountKey) {
		this.accountKey = accountKey;
	}

	public String getAccountKey() {
		return accountKey;
	}

	public String getFunction() {
		return function;
	}

	public void setFunction(final String function) {
		this.function = function;
	}

	@Override
	public void execute(final ActionContext context) throws ExecuteException {
		final String account = ContextHelper.getStringParam(accountKey == null ? "account" : accountKey, context);
		String action;

		// A missing account is matched as "", so patterns that accept the empty string still
		// select "error".
		String clearAccount = account != null ? account : "";

		BufferedReader reader = null;
		try {
			reader = FileUtil.createReader(RuntimeConfiguration.getInstance().getHomePath() + File.separator + "resources" + File.separator + "block-data" + File.separator + function + ".data", "UTF-8");

			boolean valid = false;
			String line;
			while ((line = reader.readLine()) != null) {
				// A line that is not a valid pattern is skipped rather than ending the search.
				try {
					// matches needs the whole account to fit: the pattern 4081.* matches 40817000,
					// but the pattern 4081 does not.
					if (clearAccount.matches(line.trim())) {
						valid = true;
						break;
					}
				} catch (Exception ex) {
					// do nothing
				}
			}
			if (valid) {
				action = "error";
			} else {
				action = "success";
			}
		} catch (Exception ex) {
			action = "exception";
		} finally {
			FileUtil.close(reader);
		}

		final Action act;
		if (actionMap == null) {
			act = null;
		} else {
			act = actionMap.getActionByType(action);
		}
		// используем специальный вызов, для подключения текущих переменных
		if (act != null) {
			ActionContext local = new ActionContext("BlockValidator:" + accountKey + "->" + function, context, act.getSequence());
			local.execute();
		} else {
			// это на всякий случай если не повезет..
			context.execute();
			context.cancelScript();
		}
	}
}
