/*
 * Checks a bank account number against a BIC from the context, looks up the bank name for that BIC
 * in resources/bik.csv under the home path, and runs the action chosen by the outcome. An unknown
 * BIC selects "bik_error" and a wrong control digit selects "account_error". A pass selects
 * "success" after storing the bank name in the context. When no action matches, the current
 * context runs and its script is cancelled.
 */
package ru.torteza.input.model.advanced.actions.validator;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.BufferedReader;
import java.io.File;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.actions.Action;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionMap;
import ru.torteza.input.model.advanced.actions.ContextHelper;
import ru.torteza.input.model.advanced.actions.ExecuteException;
import ru.torteza.input.model.advanced.configuration.RuntimeConfiguration;
import ru.torteza.input.model.advanced.messages.B;
import ru.torteza.input.model.utils.FileUtil;

/**
 * Поиск банка
 *
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class BankAccountValidator extends ComplexValidator {
	public static final long serialVersionUID = 0l;

	private String accountKey;
	private String bikKey;
	private String bankKey;

	public void setAccountKey(final String accountKey) {
		this.accountKey = accountKey;
	}

	public void setBikKey(final String bikKey) {
		this.bikKey = bikKey;

	}

	public void setBankKey(final String bankKey) {
		this.bankKey = bankKey;
	}

	@Override
	public void execute(final ActionContext context) throws ExecuteException {
		// Context parameter names fall back to "bik" and "account" when no key is set.
		final String bik = ContextHelper.getStringParam(bikKey == null ? "bik" : bikKey, context);
		final String account = ContextHelper.getStringParam(accountKey == null ? "account" : accountKey, context);

		BufferedReader reader = null;
		String bank = null;
		boolean wasEx = false;
		try {
			reader = FileUtil.createReader(RuntimeConfiguration.getInstance().getHomePath() + File.separator + "resources" + File.separator + "bik.csv", "UTF-8");
			String line;
			while ((line = reader.readLine()) != null) {
				String[] split = line.split(";");
				// Only lines with exactly three ';'-separated fields count: the name is the second
				// field and the BIC the third.
				if (split.length != 3) {
					continue;
				}
				if (bik != null && split[2].trim().equals(bik.trim())) {
					bank = split[1];
					break;
				}
			}
		} catch (Exception e) {
			// в случае ошибки банк считаем неизвестным
			bank = null;
			// помечаем что данные не точны
			wasEx = true;
		} finally {
			FileUtil.close(reader);
		}

		final BicAccountVerifier bav = new BicAccountVerifier();

		final Action act;
		// A read failure is treated like a found bank, so the account is still checked and the
		// name is stored as "".
		if (wasEx || bank != null) {
			if (bav.verify(bik, account, BicAccountVerifier.KREDIT)) {
				if (bank == null) {
					bank = "";
				}
				act = getActionIfNotNull(actionMap, "success");
				// Stored in the parent context before the child context below is built from it.
				context.put(bankKey == null ? "bank" : bankKey, new InputElement(bankKey == null ? "bank" : bankKey, B.get("ComplexValidator.BankAccount.bank"), bank, bank, 0));
			} else {
				act = getActionIfNotNull(actionMap, "account_error");
			}
		} else {
			act = getActionIfNotNull(actionMap, "bik_error");
		}
		// используем специальный вызов, для подключения текущих переменных
		if (act != null) {
			ActionContext local = new ActionContext("bikverify:" + bik + "->" + account, context, act.getSequence());
			local.execute();
		} else {
			// это на всякий случай если не повезет..
			context.execute();
			context.cancelScript();
		}
	}

	private Action getActionIfNotNull(final ActionMap actionMap, final String actionName) {
		return actionMap != null ? actionMap.getActionByType(actionName) : null;
	}

	private static final class BicAccountVerifier {

		/*
		 * для филиала банка
		 */
		public static final int RKC = 1;
		/*
		 * для клиента - кредитной организации
		 */
		public static final int KREDIT = 2;
		/*
		 * Для клиента - кредитной организации, лиц. имеющих расчетные счета в бале
		 */
		public static final int KVAL = 3;
		/**
		 * Weights for the 23 digits built in verify, repeating 7, 1, 3.
		 */
		private final int[] KOEFS = { 7, 1, 3, 7, 1, 3, 7, 1, 3, 7, 1, 3, 7, 1, 3, 7, 1, 3, 7, 1, 3, 7, 1 };

		/**
		 * Returns true when either value is null and false for any account that is not 20
		 * characters long. Otherwise it builds 23 digits: for KREDIT and KVAL, the BIC from its
		 * seventh character on (three digits for a nine-character BIC), then the account with its
		 * ninth character replaced by 0. Each digit times its weight is taken modulo 10 and
		 * summed; the last digit of the sum times 3, modulo 10, must equal the account's ninth
		 * character. Example: a sum of 47 gives (7 * 3) % 10 = 1, so that character must be '1'.
		 */
		public boolean verify(final String bic, final String account, final int type) throws ExecuteException {
			if (bic == null || account == null) {
				return true;
			}
			if (account.length() != 20) {
				// An account of any other length is invalid.
				return false;
			}
			final StringBuilder sb = new StringBuilder();
			if (type == RKC) {
				sb.append("0").append(bic.charAt(4)).append(5);
			} else {
				sb.append(bic.substring(6));
			}

			String accountTemp = account;
			if (type == KVAL) {
				// For KVAL, these letters are mapped to the digits 0 to 9 before the check.
				accountTemp = accountTemp.replace('A', '0').replace('B', '1').replace('C', '2').replace('E', '3').replace('H', '4').replace('K', '5').replace('M', '6').replace('P', '7').replace('T', '8').replace('X', '9');
			}
			sb.append(accountTemp.substring(0, 8)).append("0").append(accountTemp.substring(9));

			final int[] mas = strToMas(sb.toString());

			int summ = 0;
			for (int i = 0; i < 23; i++) {
				summ += (mas[i] * KOEFS[i]) % 10;
			}
			summ = ((summ % 10) * 3) % 10;
			return Character.toString(accountTemp.charAt(8)).equals(Integer.toString(summ));
		}

		/**
		 * Any non-digit character raises ExecuteException giving the string and the position.
		 */
		private int[] strToMas(final String src) throws ExecuteException {
			final int[] mas = new int[src.length()];
			int i = 0;
			try {
				for (; i < mas.length; i++) {
					mas[i] = Integer.parseInt(Character.toString(src.charAt(i)));
				}
			} catch (Exception ex) {
				throw new ExecuteException("Can not convert the character string:" + src + "in the position of" + i, ex);
			}
			return mas;
		}
	}
}
