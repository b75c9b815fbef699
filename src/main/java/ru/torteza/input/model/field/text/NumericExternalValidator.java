/*
 * Accepts text that parses as a number, with a comma read as a decimal point, lying inclusively
 * within one range shared by every instance through static accessors.
 */
package ru.torteza.input.model.field.text;

import com.fasterxml.jackson.annotation.JsonInclude;

import ru.torteza.input.model.field.numeric.Range;

@JsonInclude(JsonInclude.Include.NON_DEFAULT)
public class NumericExternalValidator implements Validator{

	/**
	 * Static, so setRange changes all instances at once; until a range is set, validate returns
	 * false for any input.
	 */
	private static Range range;
	
	private static final long serialVersionUID = 1L;

	public static void setRange(Range range) {
		NumericExternalValidator.range = range;
	}

	public static Range getRange() {
		return range;
	}

	@Override 
	public boolean validate(String data) {
		boolean result = false;
		if (data != null && !data.isEmpty() && range != null) {
			try{
				float val = Float.parseFloat(data.replace(",", "."));
			    if(val >= range.getBegin() && val <= range.getEnd()) result = true;
			}
			catch (NumberFormatException e) {}
		}
		return result;
	}
		
	@Override
	public String toString() {
		return "NumericPurchaseValidator{" + "range=" + range + '}';
	}
	
	
}
