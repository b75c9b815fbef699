/*
 * Reformats a decimal number string by splitting it on one separator and joining the whole and
 * fractional parts with another, always giving at least two fractional digits.
 */
package ru.torteza.input.model.field.text;

public class NumericFormatter implements Formatter {

	private static final long serialVersionUID = 1L;

	String inputSeparator;

	String outputSeparator;

	public NumericFormatter(String inputSeparator, String outputSeparator) {
		this.inputSeparator = inputSeparator;
		this.outputSeparator = outputSeparator;
	}

	public String getInputSeparator() {
		return inputSeparator;
	}

	public String getOutputSeparator() {
		return outputSeparator;
	}

	@Override
	public String format(String data) {
		String decimal = "0";
		String unit = "00";
		if (data != null && !data.isEmpty()) {
			// split treats inputSeparator as a regular expression. With "," and ".", "12,5" gives
			// "12.50", "7" gives "7.00" and null gives "0.00".
			String[] parts = data.split(inputSeparator);
			if (parts.length > 0)
				decimal = parts[0];
			if (parts.length > 1 && !parts[1].isEmpty()) {
				if (parts[1].length() == 1)
					unit = parts[1] + "0";
				else
					unit = parts[1];
			}
		}
		return decimal + outputSeparator + unit;
	}

}
