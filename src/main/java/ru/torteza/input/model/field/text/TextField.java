/*
 * Models a text input field that adds length, prefix, postfix and secure-entry settings to the
 * shared field behaviour. init looks up the field's id in the environment's data. An InputElement
 * there supplies the value and possibly the title, a missing entry falls back to the default
 * value, and any other object fails initialisation.
 */
package ru.torteza.input.model.field.text;

import com.fasterxml.jackson.annotation.JsonInclude;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.ModelEnvironment;
import ru.torteza.input.model.field.FieldType;
import ru.torteza.input.model.field.InitException;
import ru.torteza.input.model.field.InputField;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class TextField extends InputField {

	public static final long serialVersionUID = 0L;

	private int maxLength;

	private String postfix;

	private String prefix;
	
	private boolean secure;

	public TextField() {
		super();
		// Every text field starts typed as FieldType.Letter; the inherited setter can change this
		// afterwards.
		this.setType(FieldType.Letter);
	}

	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public String getPostfix() {
		return postfix;
	}

	public void setPostfix(String postfix) {
		this.postfix = postfix;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public boolean isSecure() {
		return secure;
	}

	public void setSecure(boolean secure) {
		this.secure = secure;
	}
	
	@Override
	public void init(ModelEnvironment environment) throws InitException {
		Object obj = environment.getData().get(id);
		if(obj instanceof InputElement){
			InputElement ie = (InputElement)environment.getData().get(id);
			setValue(ie.getOriginalValue());
			String keyTitle = ie.getKeyTitle();
			// The key title replaces the title only when the field has none of its own, so a
			// configured title wins.
			if((this.title == null || this.title.isEmpty()) && keyTitle != null && !keyTitle.isEmpty()) setTitle(keyTitle);
		} else if(obj != null){
			// Any other non-null object under this id stops initialisation with an InitException
			// naming the field.
			throw new InitException("TextField " + id + " not initialized. Wrong type.");
		} else {
			setValue(getDefaultValue());
		}
	}

	@Override
	public String toString() {
		return "TextField{" + "defaultValue=" + defaultValue + ", exampleValue=" + exampleValue + ", readOnly=" + readOnly + ", validator=" + validator + ", modificator=" + modificator + ", filter=" + filter + ", value=" + value + ", keyboard=" + keyboard
			+ "maxLength=" + maxLength + ", secure=" + secure + ", prefix=" + prefix + ", postfix=" + postfix + ", data-formatter=" + dataFormatter + '}';
	}

}
