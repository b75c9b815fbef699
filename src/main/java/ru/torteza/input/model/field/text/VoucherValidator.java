/*
 * Accepts text exactly when VoucherGenerator.validate does and keeps no state of its own, so every
 * instance behaves alike.
 */
package ru.torteza.input.model.field.text;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;

import ru.torteza.input.model.utils.VoucherGenerator;

@JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.ANY)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class VoucherValidator implements Validator{

	private static final long serialVersionUID = 1L;

	@Override
	public boolean validate(String data) {
		return VoucherGenerator.validate(data);
	}

}
