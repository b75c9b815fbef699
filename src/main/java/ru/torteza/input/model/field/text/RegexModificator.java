/*
 * Rewrites text using the first rule whose regex matches the whole text, replacing every match of
 * that rule's target with its value. Null text or a null rule list leaves the text unchanged.
 */
package ru.torteza.input.model.field.text;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class RegexModificator implements Modificator {

	public static final long serialVersionUID = 0L;

	@JsonProperty(value = "rules")
	private final List<RegexModificatorRule> rules;

	@JsonCreator
	public RegexModificator(@JsonProperty("rules") List<RegexModificatorRule> rules) {
		this.rules = rules;
	}

	public List<RegexModificatorRule> getRules() {
		return rules;
	}

	@Override
	public String modify(String data) {
		if (data != null && rules != null) {
			for (RegexModificatorRule rr : rules)
				if (data.matches(rr.getRegex())) {
					data = data.replaceAll(rr.getTarget(), rr.getValue());
					// Only one rule applies; later rules are not tried, even if they would match
					// the rewritten text.
					break;
				}
		}
		return data;
	}

	@Override
	public String toString() {
		return "RegexModificator{" + "rules=" + rules + '}';
	}

}
