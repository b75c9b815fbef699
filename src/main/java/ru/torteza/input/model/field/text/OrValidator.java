/*
 * Combines validators so that text passes when any one of them accepts it, checking them in array
 * order.
 */
package ru.torteza.input.model.field.text;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class OrValidator implements Validator {

	private static final long serialVersionUID = 1L;

	private Validator[] validators;

	@JsonCreator
	public OrValidator(@JsonProperty("validators") Validator... validators) {
		if(validators == null) throw new NullPointerException("Validators is null");
		this.validators = validators;
	}

	public Validator[] getValidators() {
		return validators;
	}
	
	public void setValidators(Validator[] validators){
		this.validators = validators;
	}

	@Override
	public boolean validate(String data) {
		boolean result = false;
		// Stops at the first validator that accepts, so later ones are not called; an empty array
		// makes every input fail.
		for (Validator v : validators)
			if (v.validate(data)) {
				result = true;
				break;
			}
		return result;
	}

}
