/*
 * Wraps an array of block rules so that Jackson can build it through the annotated constructor
 * from a "rules" property.
 */
package ru.torteza.input.model.field.barcode;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Arrays;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class BlockInit implements Serializable {

	public final static long serialVersionUID = 0;
	
	private BlockRule[] rules;
	
	@JsonCreator
	public BlockInit(@JsonProperty("rules") BlockRule[] rules) {
		// The array reference is stored as given. A null array is kept, and NON_NULL then omits it
		// from JSON.
		this.rules = rules;
	}
	
	public BlockRule[] getRules() {
		return rules;
	}
	
	public void setRules(BlockRule[] rules) {
		this.rules = rules;
	}
	
	@Override
	public String toString() {
		return "BlockInit{" +
				"rules=" + Arrays.toString(rules) +
				'}';
	}
}
