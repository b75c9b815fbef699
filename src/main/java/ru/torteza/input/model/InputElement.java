/*
 * Key-value input element with display titles, an original value, alternative values and an int
 * bit set of flags. Flag constants come from InputElementConsts plus two high bits declared here;
 * addFlag, removeFlag and hasFlag edit and test that set. The constructors chain from the
 * four-argument one, which seeds originalValue and valueTitle from value, so each longer form only
 * overrides what it adds. equals and hashCode cover every field except valueTitleId. toString
 * hides the value when FLAG_MASK_IN_LOGS is set.
 */
package ru.torteza.input.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import ru.torteza.keeper.annotation.documentation.TypeDoc;

/**
* Пара код-значение .
*/
@JsonInclude(JsonInclude.Include.NON_NULL)
@TypeDoc("Элемент ввода")
public class InputElement extends InputElementConsts implements Serializable {
    /**
     * Bits 30 and 28 sit far above the largest shared flag (8192, bit 13), so they combine with
     * any of those flags without overlap.
     */
    public static final int FLAG_ATTRIBUTE_ENCRYPTED = 1 << 30;
    public static final int FLAG_RECEIVED_FROM_SERVER = 1 << 28;
    private static final long serialVersionUID = 1L;
    /* Nullable. */
    private String valueTitleId;
    /**
     * Starts as an empty list rather than null. A null list only arrives through setAlternatives
     * or by copying an element that has one.
     */
    private List<String> alternatives = new LinkedList<String>();
    private String key;
    /* Nullable. */
    private String keyTitle;
    /* Nullable. */
    private String value;
    /* Nullable. */
    private String originalValue;
    /* Nullable. */
    private String valueTitle;
    /* Если отсутствует, то пустое поле "flags" : 0. */
    private int flags;
    /* Nullable. */
    private String keyTitleId;

    public InputElement() {
    }

    /**
     * originalValue and valueTitle both start equal to value; toString relies on this to omit them
     * until they diverge.
     */
    public InputElement(String key, String keyTitle, String value, int flags) {
        this.key = key;
        this.keyTitle = keyTitle;
        this.value = value;
        this.originalValue = value;
        this.valueTitle = value;
        this.flags = flags;
    }

    /**
     * A null source leaves every field at its initial value, including the empty alternatives
     * list. Alternatives are copied into a new LinkedList, so edits to either element's list do
     * not reach the other; the strings themselves are shared.
     */
    public InputElement(InputElement oth) {
        if (oth != null) {
            key = oth.key;
            keyTitle = oth.keyTitle;
            keyTitleId = oth.keyTitleId;
            originalValue = oth.originalValue;
            value = oth.value;
            valueTitle = oth.valueTitle;
            flags = oth.flags;
            valueTitleId = oth.valueTitleId;
            alternatives = oth.alternatives == null ? null : new LinkedList<String>(oth.alternatives);
        }
    }

    public InputElement(String key, String keyTitle, String value) {
        this(key, keyTitle, value, NOT_FLAGS);
    }

    public InputElement(String key, String keyTitle, String value, String valueTitle, int flags) {
        this(key, keyTitle, value, flags);
        this.valueTitle = valueTitle;
    }

    public InputElement(String key, String keyTitle, String keyTitleId, String value, String valueTitle, int flags) {
        this(key, keyTitle, value, valueTitle, flags);
        this.keyTitleId = keyTitleId;
    }

    /**
     * originalValue is set after chaining because the chained constructor has already made it
     * equal to value.
     */
    public InputElement(String key, String keyTitle, String keyTitleId, String originalValue, String value, String valueTitle, int flags) {
        this(key, keyTitle, keyTitleId, value, valueTitle, flags);
        this.originalValue = originalValue;
    }

    public InputElement(String key, String keyTitle, String keyTitleId, String originalValue, String value, String valueTitle, String titleId, int flags) {
        this(key, keyTitle, keyTitleId, originalValue, value, valueTitle, flags);
        this.valueTitleId = titleId;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void addFlag(int flag) {
        flags |= flag;
    }

    /**
     * True when any bit of the mask is set: with flags 2, hasFlag(FLAG_HIDE_ON_CONFIRM |
     * FLAG_HIDE_ON_PRINT) is true.
     */
    public boolean hasFlag(int flag) {
        return (flags & flag) > 0;
    }

    /**
     * The Integer argument is unboxed, so passing null throws NullPointerException.
     */
    public void removeFlag(Integer flag) {
        flags &= ~flag;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKeyTitle() {
        return keyTitle;
    }

    public void setKeyTitle(String keyTitle) {
        this.keyTitle = keyTitle;
    }

    public String getKeyTitleId() {
        return keyTitleId;
    }

    public void setKeyTitleId(String keyTitleId) {
        this.keyTitleId = keyTitleId;
    }

    public String getOriginalValue() {
        return originalValue;
    }

    public void setOriginalValue(String originalValue) {
        this.originalValue = originalValue;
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

    /**
     * Returns the live list, not a copy.
     */
    public List<String> getAlternatives() {
        return alternatives;
    }

    public void setAlternatives(List<String> alternatives) {
        this.alternatives = alternatives;
    }

    public String getValueTitleId() {
        return valueTitleId;
    }

    public void setValueTitleId(String valueTitleId) {
        this.valueTitleId = valueTitleId;
    }

    @Override
    public boolean equals(Object obj) {
        boolean z = false;
        // Requires exactly the same class, so a subclass instance never equals an InputElement.
        // Alternatives match when both refer to the same list or the lists are equal; a null list
        // against a non-null one is unequal.
        if (!(obj == null || getClass() != obj.getClass())) {
            InputElement other = (InputElement) obj;
            if ((this.key == null ? other.key == null : this.key.equals(other.key)) && ((this.keyTitle == null ? other.keyTitle == null : this.keyTitle.equals(other.keyTitle)) && ((this.keyTitleId == null ? other.keyTitleId == null : this.keyTitleId.equals(other.keyTitleId)) && ((this.originalValue == null ? other.originalValue == null : this.originalValue.equals(other.originalValue)) && ((this.value == null ? other.value == null : this.value.equals(other.value)) && ((this.valueTitle == null ? other.valueTitle == null : this.valueTitle.equals(other.valueTitle)) && this.flags == other.flags && (this.alternatives == other.alternatives || (this.alternatives == null ? false : this.alternatives.equals(other.alternatives))))))))) {
                z = true;
            }
        }
        return z;
    }

    @Override
    public int hashCode() {
        // Mixes the same fields as equals, using seed 183 and multiplier 61 and omitting
        // valueTitleId, so elements that are equal also hash alike.
        return (((((((((((((((this.key != null ? this.key.hashCode() : 0) + 183) * 61) + (this.keyTitle != null ? this.keyTitle.hashCode() : 0)) * 61) + (this.keyTitleId != null ? this.keyTitleId.hashCode() : 0)) * 61) + (this.originalValue != null ? this.originalValue.hashCode() : 0)) * 61) + (this.value != null ? this.value.hashCode() : 0)) * 61) + (this.valueTitle != null ? this.valueTitle.hashCode() : 0)) * 61) + this.flags) * 61) + (this.alternatives != null ? this.alternatives.hashCode() : 0);
    }

    public String getMaskedValue() {
        // (?s) lets the dot match line terminators as well, so every character becomes '*' and the
        // length is kept: "12\n3" gives "****".
        return this.value == null ? null : this.value.replaceAll("(?s).", "*");
    }

    @Override
    public String toString() {
        String s;
        if (hasFlag(FLAG_MASK_IN_LOGS)) {
            s = "InputElement{k=" + this.key + ", v=" + getMaskedValue() + ", f=" + Integer.toBinaryString(this.flags) + "}";
        } else {
            // Example: key "a", value "x", originalValue "y", valueTitle "x" and flags 5 give
            // "InputElement{k=a, ov=y, v=x, f=101}".
            String log = ", v=" + this.value;
            if (!(this.originalValue == null || this.originalValue.equals(this.value))) {
                log = ", ov=" + this.originalValue + log;
            }
            if (!(this.valueTitle == null || this.valueTitle.equals(this.value))) {
                log = log + ", vt=" + this.valueTitle;
            }
            s = "InputElement{k=" + this.key + log + ", f=" + Integer.toBinaryString(this.flags) + "}";
        }
        return s;
    }

}
