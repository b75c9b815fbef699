package ru.torteza.input.model.advanced.actions.validator;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.actions.Action;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ContextHelper;
import ru.torteza.input.model.advanced.actions.ExecuteException;
import ru.torteza.input.model.advanced.configuration.RuntimeConfiguration;
import ru.torteza.input.model.utils.FileUtil;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class LocalCapacityValidator extends ComplexValidator {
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
		BufferedReader reader = null;
		String action;
		try {
			String filepath = RuntimeConfiguration.getInstance().getHomePath() + File.separator + "resources" + File.separator + "verify-data" + File.separator + function + ".data";
			// The first line is the tab-separated header. Each following line is key0, key1 and
			// the value columns.
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(filepath), "UTF-8"));
			String line;

			boolean valid = false;
			String[] headers = null;
			while ((line = reader.readLine()) != null) {
				String[] split = line.split("\t");
				if (headers == null) {
					headers = split;
					//Должны быть два первых столбца key0 и key1 и третий а далее любых
					if (headers.length < 2) {
						// This is caught below and gives "error", just like a missing file or a
						// null account.
						throw new Exception("Incorrect headers");
					}
					continue;
				}
				if (split.length != headers.length) {
					//некорректная строка, не соответствие размера
					continue;
				}
				//приводим все значения к строкам одинаковой дины - ищем максимальную длину
				//key0 и key1 задают данапазон
				//их длины отличаются, при поиске они задают минимальную и максимальную длину
				//Client приведем к длине ключей

				int max;
				if (split[0].length() > split[1].length()) {
					max = split[0].length();
				} else {
					max = split[1].length();
				}

				// A key shorter than the account cannot bound it, so the row is skipped.
				if (account.length() > max) {
					continue;
				}
				StringBuilder sb = new StringBuilder(account);
				// Example: with keys "912" and "91299", max is 5. Account "9125" becomes "91250",
				// which lies between the keys.
				while (sb.length() < max) {
					sb.append("0");
				}

				String padded = sb.toString();
				// The comparison is between strings, so it matches a numeric comparison only for
				// digit strings of equal length.
				if (split[0].compareTo(padded) > 0 || split[1].compareTo(padded) < 0) {
					continue;
				}
				//если нашли начинаем разбирать данные, а используемые в дальнейшем, и выставлять значения
				for (int i = 2; i < split.length; i++) {
					if (headers[i] == null) {
						continue;
					}
					// Value headers must be "name:title". Columns whose header has no colon, or
					// more than one, are skipped.
					String[] title = headers[i].split("\\:");
					if (title.length != 2) {
						continue;
					}
					// Names starting with "#" are stored as plain strings, and other names as
					// input elements.
					if (title[0].startsWith("#")) {
						context.put(title[0], split[i]);
					} else {
						context.put(title[0], new InputElement(title[0], title[1], split[i]));
					}
				}
				valid = true;
				// The first matching row wins.
				break;
			}
			if (valid) {
				action = "success";
			} else {
				action = "error";
			}
		} catch (Exception ex) {
			action = "error";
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
			new ActionContext("LocalCapacity:" + accountKey + "->" + function, context, act.getSequence()).execute();
		} else {
			// это на всякий случай если не повезет..
			context.execute();
			context.cancelScript();
		}
	}
}
