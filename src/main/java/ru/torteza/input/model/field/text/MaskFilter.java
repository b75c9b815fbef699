/*
 * Filters typed characters by their position against a mask string: 'd' admits a digit, 'c' a
 * letter and '*' anything. Any other mask character, or a position outside the mask, rejects the
 * character.
 */
package ru.torteza.input.model.field.text;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_DEFAULT)
public class MaskFilter implements Filter {

	private static final long serialVersionUID = 1L;
	
	private String mask;
	
	public MaskFilter(){
		
	}
	
	@JsonCreator
	public MaskFilter(@JsonProperty("mask") String mask){
		// A null mask is rejected here, while the no-argument constructor leaves the mask unset.
		if(mask == null) throw new NullPointerException("mask");
		this.mask = mask;
	}
	
	public String getMask(){
		return mask;
	}
	
	@Override
	public boolean isAllowed(char ch, int pos) {
		boolean result = false;
		// Example: mask "dd*" admits '5' at 0, rejects 'a' at 1, admits '-' at 2 and rejects every
		// character at 3.
		if(pos >= 0 && mask.length() > pos){
			if(mask.charAt(pos) == 'd'){
				result = Character.isDigit(ch);
			} else if(mask.charAt(pos) == 'c'){
				result = Character.isLetter(ch);
			} else if(mask.charAt(pos) == '*'){
				result = true;
			}
		}
		return result;
	}

}
