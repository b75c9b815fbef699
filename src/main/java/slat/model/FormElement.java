/*
 * Serializable, constructor-only pair of a field's key and value, each with its display title.
 * Nothing here checks that any of the four strings is set.
 */
package slat.model;

import java.io.Serializable;

/**
 * One field of a payment form: its key and value, each with the title shown to the user.
 */
public class FormElement implements Serializable {

    /**
     * Fixed serialization id, checked by Java when a stored object is read back.
     */
    static final long serialVersionUID = 1L;

    private String key;
    private String keyTitle;
    private String value;
    private String valueTitle;

    /**
     * The arguments are all Strings in the order key, key title, value, value title, so swapped
     * arguments still compile.
     */
    public FormElement(String key, String keyTitle, String value, String valueTitle) {
        this.key = key;
        this.keyTitle = keyTitle;
        this.value = value;
        this.valueTitle = valueTitle;
    }

    public String getKey() {
        return key;
    }

    public String getKeyTitle() {
        return keyTitle;
    }

    public String getValue() {
        return value;
    }

    public String getValueTitle() {
        return valueTitle;
    }

    @Override
    public String toString() {
        return "FormElement{" + "key=" + key + ", keyTitle=" + keyTitle + ", value=" + value + ", valueTitle=" + valueTitle + '}';
    }
}
