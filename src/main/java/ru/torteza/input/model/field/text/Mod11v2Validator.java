/*
 * Accepts only 9- or 11-character strings whose last digit equals 11 minus the weighted sum mod
 * 11, with weights running 7 down to 2 and repeating. A result of 10 or 11 counts as 0.
 */
package ru.torteza.input.model.field.text;

public class Mod11v2Validator extends BaseNumericValidator {

	private static final long serialVersionUID = 1L;

	@Override
	public boolean _validate(String data) {
		boolean result = false;
		if(data.length() == 11 || data.length() == 9){
			int len = data.length();
			int sum = 0, factor = 7;
			for(int i = 0; i < len-1; i++){
				sum += getInt(data, i) * factor;
				if(factor == 2) factor = 7; else factor--;
			}
			int k = 11 - (sum % 11);
			if(k == 10 || k == 11) k = 0;
			if(k == getInt(data, len-1)) result = true;
		}
		return result;
	}

	private int getInt(String string, int pos) {
		return string.charAt(pos) - 48;
	}

}
