/*
 * Validates text against two lists of regular expressions, each of which must match the whole
 * text. A match on any block rule rejects it outright; otherwise a match on any allow rule accepts
 * it.
 */
package ru.torteza.input.model.field.text;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.ANY)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class RegexValidator implements Validator {

	private static final long serialVersionUID = 1L;

	private final List<String> rules;
	private final List<String> blockRules;

	@JsonCreator
	public RegexValidator(@JsonProperty("rules") List<String> rules, @JsonProperty("blockRules") List<String> blockRules) {
		this.rules = rules;
		this.blockRules = blockRules;
	}

	public List<String> getRules() {
		return rules;
	}
	
	public List<String> getBlockRules(){
		return blockRules;
	}

	@Override
	public boolean validate(String data) {
		boolean result = false;
		if (data == null)
			result = validate("");
		else {
			if(blockRules != null){
				for (String regex : blockRules) {
					if (data.matches(regex)) {
						return result;
					}
				}				
			}
			// With no allow rules, text that passes the block rules is still rejected.
			if(rules != null){
				for (String regex : rules)
					if (data.matches(regex)) {
						result = true;
						break;
					}
			}
		}
		return result;
	}
	
	@Override
	public String toString() {
		return "RegexValidator{" + "rules=" + rules + ", blockRules=" + blockRules + '}';
	}
	
}
