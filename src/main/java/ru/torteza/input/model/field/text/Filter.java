package ru.torteza.input.model.field.text;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

/**
 * Фильтр символов ввода
 * 
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@cls")
@JsonSubTypes({@JsonSubTypes.Type(name = "fl-digital", value = DigitalFilter.class),
    @JsonSubTypes.Type(name = "fl-mask", value = MaskFilter.class),
    @JsonSubTypes.Type(name = "fl-void", value = VoidFilter.class),
    @JsonSubTypes.Type(name = "fl-char", value = CharPermissionFilter.class)})
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
public interface Filter extends Serializable {

    /**
     * Метод валидации. Возможно использовать различную логику валидации, для каждой позиции введенного символа.
     * 
     * @param ch символ для проверки
     * @param pos позиция в поле, куда происходит ввод
     * @return true если символ допускается, false в противном случае
     */
    boolean isAllowed(char ch, int pos);

}
