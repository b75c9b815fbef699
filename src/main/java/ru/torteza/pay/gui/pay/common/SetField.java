/*
 * Plain holder for a key, a value and their titles, built on IdentityField. Both init methods do
 * nothing, so every property comes from the setters.
 */
package ru.torteza.pay.gui.pay.common;

import java.util.Map;

import ru.torteza.input.model.ModelEnvironment;
import ru.torteza.input.model.field.IdentityField;
import ru.torteza.input.model.field.InitException;

public class SetField extends IdentityField {
    private String key;
    private String keyTitle;

    private String value;
    private String valueTitle;

    @Override
    public void init(ModelEnvironment environment) throws InitException {

    }

    /**
     * Overload taking a raw map; the map is ignored.
     */
    public void init(Map<String, Object> data) throws InitException {

    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValueTitle() {
        return valueTitle;
    }

    public void setValueTitle(String valueTitle) {
        this.valueTitle = valueTitle;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
        // Setting the key also sets the inherited id, so the id follows the key.
        setId(key);
    }

    public String getKeyTitle() {
        return keyTitle;
    }

    public void setKeyTitle(String keyTitle) {
        this.keyTitle = keyTitle;
    }

    @Override
    public String toString() {
        // Prints the inherited flags along with the four own properties.
        return "SetField{" +
                "key=" + key +
                ", keyTitle=" + keyTitle +
                ", value=" + value +
                ", valueTitle=" + valueTitle +
                ", flags=" + flags +
                '}';
    }
}
