/*
 * A checkbox input field that keeps separate text, message and per-software help for its "off"
 * state. On init it reads the environment entry stored under its own id. It copies that entry's
 * original value into the field and may borrow its key title. If there is no entry it falls back
 * to the default value. Help for the off state is looked up through a fallback chain that ends at
 * the Any entry.
 */
package ru.torteza.input.model.field.checkbox;

import java.util.Map;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.ModelEnvironment;
import ru.torteza.input.model.advanced.configuration.SoftwareType;
import ru.torteza.input.model.field.FieldType;
import ru.torteza.input.model.field.InitException;
import ru.torteza.input.model.field.InputField;

public class CheckBoxField extends InputField {
    public static final long serialVersionUID = 0;
    private String messageOff;
    private String messageOffId;
    private String text;
    private Map<SoftwareType, String> helpOff;
    private String helpOffId;

    public CheckBoxField() {
        setType(FieldType.CheckBox);
    }

    public void setMessageOff(String messageOff) {
        this.messageOff = messageOff;
    }

    public void setMessageOffId(String messageOffId) {
        this.messageOffId = messageOffId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getMessageOff() {
        return messageOff;
    }

    public String getMessageOffId() {
        return messageOffId;
    }

    public String getText() {
        return text;
    }

    public Map<SoftwareType, String> getHelpOff() {
        return helpOff;
    }

    public void setHelpOff(final Map<SoftwareType, String> helpOff) {
        this.helpOff = helpOff;
    }

    public String getHelpOffId() {
        return helpOffId;
    }

    public void setHelpOffId(final String helpOffId) {
        this.helpOffId = helpOffId;
    }

    public void setRequired(final boolean required) {
        this.required = required;
    }

    /**
     * Resolution order is the exact type, then Keeper for the three Keeper platform variants, then
     * Any. For example, Keeper_Ios with a map of {Keeper:"a", Any:"b"} misses on the exact key and
     * returns "a". Keeper_Web with only {Any:"b"} returns "b". A null map, or no match at all,
     * returns null.
     */
    public String getHelpOffBySoftwareType(final SoftwareType type) {
        String helpValue = null;
        if (helpOff != null) {
            helpValue = helpOff.get(type);
            // Keeper platform variants fall back to the generic Keeper help
            if (helpValue == null && (type == SoftwareType.Keeper_Android || type == SoftwareType.Keeper_Ios
                    || type == SoftwareType.Keeper_Web)) {
                helpValue = helpOff.get(SoftwareType.Keeper);
            }
            if (helpValue == null) {
                helpValue = helpOff.get(SoftwareType.Any);
            }
        }
        return helpValue;
    }

    @Override
    public void init(final ModelEnvironment environment) throws InitException {
        // A missing entry takes the default-value branch, so the field always gets some value when
        // init succeeds.
        Object obj = environment.getData().get(getId());
        if (obj != null) {
            // A present entry of the wrong type aborts init with an exception and leaves value and
            // title unchanged.
            if (!(obj instanceof InputElement)) {
                throw new InitException("CheckBoxField " + getId() + " is not initialized. Wrong type.");
            }
            InputElement ie = (InputElement) environment.getData().get(getId());
            // The original value is used here, not getValue, unlike DateField.
            setValue(ie.getOriginalValue());
            // The key title only fills a null or empty title, so a configured title is never
            // overwritten and an empty key title is ignored.
            if ((getTitle() == null || getTitle().isEmpty()) && ie.getKeyTitle() != null && !ie.getKeyTitle().isEmpty()) {
                setTitle(ie.getKeyTitle());
            }
        } else {
            setValue(getDefaultValue());
        }
    }

    @Override
    public String toString() {
        return "CheckBoxField{" +
                "messageOff=" + messageOff +
                ", messageOffId=" + messageOffId +
                ", text=" + text +
                ", helpOff=" + helpOff +
                ", helpOffId=" + helpOffId +
                '}';
    }
}
