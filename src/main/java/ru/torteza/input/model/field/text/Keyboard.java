/*
 * Describes the on-screen keyboard for a text field: its type, named layouts, starting letter
 * case, whether the case may be changed, and one extra character. The shorter constructors all
 * delegate to the full one with lower case, case changing allowed and no layouts. The fields have
 * getters only, and class-level NON_DEFAULT inclusion leaves out of JSON the properties that equal
 * those of a default-constructed Keyboard.
 */
package ru.torteza.input.model.field.text;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.List;

/**
 * Описатель клавиатуры
 * 
 */
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
public class Keyboard implements Serializable {

    public final static long serialVersionUID = 0L;

    /**
     * Тип клавиатуры
     */
    private KeyboardType type;

    /**
     * Имена раскладок клавиатуры
     */
    private List<String> layoutNames;

    /**
     * Регистр клавиатуры по умолчанию
     */
    private KeyboardCase defaultCase;

    /**
     * Признак возможности смены регистра клавиатуры
     */
    private boolean allowChangeCase;

    /**
     * Дополнительный символ(например, точка или пробел)
     */
    private Character extraCharacter;

    /**
     * Клавиатура по умолчанию
     */
    public Keyboard() {
        // The default is a Digital keyboard with no layouts, lower case, case changing allowed and
        // no extra character.
        this(KeyboardType.Digital, null, KeyboardCase.Lower, true, null);
    }

    /**
     * Same defaults as the no-argument constructor, but with the chosen type and extra character.
     */
    public Keyboard(KeyboardType type, Character extraCharacter) {
        this(type, null, KeyboardCase.Lower, true, extraCharacter);
    }
    
    public Keyboard(KeyboardType type) {
        this(type, null, KeyboardCase.Lower, true, null);
    }

    public Keyboard(KeyboardType type, List<String> sets, KeyboardCase defaultCase, boolean allowChangeCase,
            Character extraCharacter) {
        this.type = type;
        // The layout list is stored as passed, not copied, so it is shared with the caller.
        this.layoutNames = sets;
        this.defaultCase = defaultCase;
        this.allowChangeCase = allowChangeCase;
        this.extraCharacter = extraCharacter;
    }

    public KeyboardType getType() {
        return type;
    }

    public boolean isAllowChangeCase() {
        return allowChangeCase;
    }

    /**
     * возвращает extraCharacter
     * @return Character extraCharacter
     */
    public Character getExtraCharacter() {
        return extraCharacter;
    }

    public KeyboardCase getDefaultCase() {
        return defaultCase;
    }

    /**
     * Имена раскладок клавиатуры
     * @return {@link List}<{@link String}>
     */
    public List<String> getLayoutNames() {
        return layoutNames;
    }

    @Override
    public String toString() {
        // The layout names are printed under the label sets, the name of the constructor
        // parameter.
        return "Keyboard{" + "type=" + type + ", sets=" + layoutNames + ", defaultCase=" + defaultCase
                + ", allowChangeCase=" + allowChangeCase + ", extraCharacter=" + extraCharacter + "}";
    }
}
