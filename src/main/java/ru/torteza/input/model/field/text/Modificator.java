/*
 * Declares a single string-to-string transformation and has Jackson choose its implementation from
 * the "@cls" JSON property: "m-regex" builds a RegexModificator and "m-void" a VoidModificator.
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
@JsonSubTypes({ @Type(name = "m-regex", value = RegexModificator.class),
	@Type(name = "m-void", value = VoidModificator.class) })
@JsonTypeInfo(include = As.PROPERTY, property = "@cls", use = Id.NAME)
public interface Modificator extends Serializable {

	String modify(String data);

}
