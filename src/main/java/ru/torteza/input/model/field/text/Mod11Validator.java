/*
 * Checks a mod-11 check digit in the last position, weighting the digits before it from the right
 * by 2 to 7 and then 2 again.
 */
package ru.torteza.input.model.field.text;

public class Mod11Validator extends BaseNumericValidator {

	private static final long serialVersionUID = 1L;

	@Override
	public boolean _validate(String data) {
		boolean result = true;
		if (data.length() < 2)
			result = false;
		else {
			int[] value = new int[data.length() - 1];
			int i = 0;
			for (i = 0; i < data.length() - 1; i++) {
				value[value.length - 1 - i] = data.charAt(i) - 48;
			}
			int csum = data.charAt(data.length() - 1) - 48;
			int sum = 0, mul = 2;
			for (i = 0; i < value.length; i++, mul = getNextMul(mul))
				sum += value[i] * mul;
			if(sum % 11 == 0){
				if(csum != 0) result = false;
			} else {
				// Example: "1236" weighs 3, 2, 1 by 2, 3, 4 to give 16. 16 mod 11 is 5 and (11-5)
				// mod 10 is 6, so check digit 6 passes.
				if(((11 - (sum % 11)) % 10) != csum) result = false;
			}
		}
		return result;
	}

	private int getNextMul(int curent) {
		return curent >= 7 ? 2 : curent + 1;
	}

}
