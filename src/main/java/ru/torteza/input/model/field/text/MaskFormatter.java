/*
 * Lays text into a mask in which each '*' takes the next input character and every other character
 * is copied as it stands. Optional padding fills unused '*' slots, leftover input can be appended
 * after the mask, and the result can be trimmed.
 */
package ru.torteza.input.model.field.text;

public class MaskFormatter {
	
	private final String mask;
	private final Character padding;
	private final boolean addTail;
	private final boolean trim;
	
	public MaskFormatter(String mask){
		this(mask, null, true, true);
	}
	
	public MaskFormatter(String mask, Character padding){
		this(mask, padding, true, true);
	}	
	
	public MaskFormatter(String mask, Character padding, boolean addTail, boolean trim){
		if(mask == null) throw new NullPointerException("Mask is null");
		if(mask.isEmpty()) throw new IllegalArgumentException("Mask is empty");
		if(!mask.contains("*")) throw new IllegalArgumentException("Mask is not contains masked symbols");
		this.mask = mask;
		this.padding = padding;
		this.addTail = addTail;
		this.trim = trim;
	}
	
	public String format(String text){
		if(text != null){
			StringBuilder sb = new StringBuilder();
			int j = 0;
			for(int i = 0; i < mask.length(); i++){
				char mc = mask.charAt(i);
				if(mc == '*'){
					if(j < text.length()){
						sb.append(text.charAt(j++));					
					} else {
						// Without padding, output stops at the first unfilled slot: mask "(***)
						// ***" with "12345" gives "(123) 45", and with '_' padding it gives "(123)
						// 45_".
						if(padding == null) break;
						else sb.append(padding);
					}						
				} else {
					sb.append(mc);
				}
			}
			if(addTail){
				if(j < text.length()) sb.append(text.substring(j));
			}
			return trim ? sb.toString().trim() : sb.toString();
		}			
		return "";
	}

}
