/*
 * Formats text with the mask of the first entry in masks whose regular-expression key matches the
 * whole text, and falls back to defaultMask when none does. Each mask is applied by a new
 * MaskFormatter built with the configured padding, so leftover text is appended and the result
 * trimmed.
 */
package ru.torteza.input.model.field.text;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_DEFAULT)
public class RegexFormatter implements Formatter {

	private static final long serialVersionUID = 1L;

	private boolean byStep;

	private String defaultMask;

	private Map<String, String> masks;

	private Character padding;

	public void setByStep(boolean byStep) {
		this.byStep = byStep;
	}

	public boolean isByStep(){
		return byStep;
	}
	
	public String getDefaultMask() {
		return defaultMask;
	}

	public Map<String, String> getMasks() {
		return masks;
	}

	public void setDefaultMask(String defaultMask) {
		this.defaultMask = defaultMask;
	}

	public void setMasks(Map<String, String> masks) {
		this.masks = masks;
	}

	public Character getPadding() {
		return padding;
	}

	public void setPadding(Character padding) {
		this.padding = padding;
	}

	@Override
	public String format(String data) {
		if (data != null) {
			if (masks != null) {
				for (Map.Entry<String, String> entry : masks.entrySet()) {
					try {
						// Entries are tried in the map's iteration order. Any exception, such as
						// an invalid regex or a mask without '*', returns the text unformatted and
						// tries no further entries.
						if (data.matches(entry.getKey())) {
							MaskFormatter mf = new MaskFormatter(entry.getValue(), padding);
							data = mf.format(data);
							return data;
						}
					} catch (Exception e) {
						return data;
					}
				}
			}
			// An empty or null defaultMask leaves unmatched text as it was.
			if (defaultMask != null && defaultMask.length() > 0) {
				MaskFormatter mf = new MaskFormatter(defaultMask, padding);
				data = mf.format(data);
			}
		}
		return data;
	}

	@Override
	public String toString() {
		return "RegexFormatter{" + "defaultMask=" + defaultMask + ", masks=" + masks + '}';
	}

}
