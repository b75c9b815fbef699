/*
 * Accepts text whose numeric value, with a comma read as a decimal point, falls inclusively within
 * at least one range of a list. Empty text, an empty list or unparseable text gives false.
 */
package ru.torteza.input.model.field.text;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.LinkedList;
import java.util.List;

import ru.torteza.input.model.field.numeric.Range;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class NumericRangeValidator implements Validator {

	private static final long serialVersionUID = 1L;

	private final List<Range> ranges;

	/**
	 * Wraps the single range in a new mutable list.
	 */
	public NumericRangeValidator(Range range) {
		ranges = new LinkedList<Range>();
		ranges.add(range);
	}

	@JsonCreator
	public NumericRangeValidator(@JsonProperty("ranges") List<Range> ranges) {
		// Keeps the given list itself, so later changes to that list change what validates.
		this.ranges = ranges;
	}

	@Override
	public boolean validate(String data) {
		boolean result = false;
		if (data == null || data.length() == 0 || ranges.isEmpty()) {
			return result;
		} else {
			try {
				float val = Float.parseFloat(data.replace(",", "."));
				// The first containing range ends the search.
				for (Range r : ranges)
					if (val >= r.getBegin() && val <= r.getEnd()) {
						result = true;
						break;
					}
			} catch (NumberFormatException e) {
			}
		}
		return result;
	}

	public List<Range> getRanges() {
		return ranges;
	}

	@Override
	public String toString() {
		return "NumericRangeValidator{" + "ranges=" + ranges + '}';
	}

}
