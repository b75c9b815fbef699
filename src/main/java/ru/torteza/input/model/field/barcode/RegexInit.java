/*
 * Immutable settings for RegexParser: an optional whole-string validation pattern and the ordered
 * array of extraction rules, built by Jackson through the annotated constructor.
 */
package ru.torteza.input.model.field.barcode;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Arrays;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class RegexInit implements Serializable {

	public final static long serialVersionUID = 0;

    /**
     * RegexParser checks this with String.matches, so it must match the entire scanned text. Null
     * skips validation.
     */
    private final String validateRule;
    /**
     * A null array makes RegexParser return no elements.
     */
    private final RegexRule[] rules;

    @JsonCreator
	public RegexInit(@JsonProperty("validateRule") String validateRule,
			@JsonProperty("rules") RegexRule[] rules) {
		this.validateRule = validateRule;
		this.rules = rules;
	}

    public String getValidateRule() {
        return validateRule;
    }

    public RegexRule[] getRules() {
		return rules;
	}

	@Override
	public String toString() {
		return "RegexInit{" +
				"validateRule=" + validateRule +
				", rules=" + Arrays.toString(rules) +
				'}';
	}

}
