/*
 * Declares the text validation contract and how it is read from and written to JSON. The "@cls"
 * property carries a short name that Jackson maps to the class listed beside it, such as "v-regex"
 * for RegexValidator or "v-numeric-range" for NumericRangeValidator. Composite validators such as
 * OrValidator hold nested validators that are typed the same way.
 */
package ru.torteza.input.model.field.text;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonSubTypes.Type;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeInfo.As;
import com.fasterxml.jackson.annotation.JsonTypeInfo.Id;

import java.io.Serializable;

@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@JsonSubTypes({ @Type(name = "v-and", value = AndValidator.class),
	@Type(name = "v-numeric-range", value = NumericRangeValidator.class),
	@Type(name = "v-numeric-ext", value = NumericExternalValidator.class),
	@Type(name = "v-or", value = OrValidator.class), @Type(name = "v-regex", value = RegexValidator.class),
	@Type(name = "v-luhn", value = LuhnValidator.class), @Type(name = "v-empty", value = EmptyValidator.class),
	@Type(name = "v-voucher", value = VoucherValidator.class), @Type(name = "v-cbc", value = CbcValidator.class),
	@Type(name = "v-mod11", value = Mod11Validator.class), @Type(name = "v-mod11v2", value = Mod11v2Validator.class),
	@Type(name = "v-IbanIso7064", value = IbanIso7064Validator.class), @Type(name = "v-negation", value = NegationValidator.class),
	@Type(name = "v-not-empty", value = NotEmptyValidator.class),
	@Type(name = "v-js", value = JsValidator.class) })
@JsonTypeInfo(include = As.PROPERTY, property = "@cls", use = Id.NAME)
public interface Validator extends Serializable {

	// Returns true when the data is acceptable. Implementations differ on null: RegexValidator
	// judges it as empty text, while NumericRangeValidator rejects it.
	boolean validate(String data);

}
