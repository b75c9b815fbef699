/*
 * Formats through a MaskFormatter built from a fixed mask and optional padding, appending leftover
 * text and trimming the result.
 */
package ru.torteza.input.model.field.text;

import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_DEFAULT)
public class SimpleFormatter implements Formatter {

	private static final long serialVersionUID = 1L;

	private final String mask;
	private Character padding;
	private MaskFormatter formatter;
	
	public SimpleFormatter(String mask){
		this(mask, null);
	}
	
	public SimpleFormatter(String mask, Character padding){
		this.mask = mask;
		this.padding = padding;
	}
	
	@Deprecated
	public String getMask(){
		return mask;
	}
	
	@Override
	public String format(String data) {
		// The formatter is built on first use and then reused, so an invalid mask throws only when
		// format is first called.
		if(formatter == null) formatter = new MaskFormatter(mask, padding);
		return formatter.format(data);
	}

}
