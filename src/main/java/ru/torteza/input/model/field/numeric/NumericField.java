/*
 * A numeric input field whose type is fixed to Numeric at construction. It carries digit limits
 * before and after the decimal point and a step size, all plain bean properties that Jackson
 * writes only when non-null. Its init method fills the field from the environment's data map under
 * the field's own id, so the id must be set before init runs.
 */
package ru.torteza.input.model.field.numeric;

import com.fasterxml.jackson.annotation.JsonInclude;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.ModelEnvironment;
import ru.torteza.input.model.field.FieldType;
import ru.torteza.input.model.field.InitException;
import ru.torteza.input.model.field.InputField;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class NumericField extends InputField {

    public static final long serialVersionUID = 0L;
    

    /**
     * Максимально возможное кол-во цифр после запятой
     */
    private int decimalCount;

    /**
     * Максимально возможное кол-во цифр до запятой
     */
    private int unitCount;

    /**
     * Величина шага приращения
     */
    private double updown;


    public NumericField() {
        setType(FieldType.Numeric);
    }

    public int getDecimalCount() {
        return decimalCount;
    }

    public void setDecimalCount(int decimalCount) {
        this.decimalCount = decimalCount;
    }

    public int getUnitCount() {
        return unitCount;
    }

    public void setUnitCount(int unitCount) {
        this.unitCount = unitCount;
    }

    public double getUpdown() {
        return updown;
    }

    public void setUpdown(double updown) {
        this.updown = updown;
    }

    @Override
    public String toString() {
        // Renders the digit limits as unit.decimal, so 5 integer digits and 2 fractional digits
        // print as format=5.2.
        return "NumericField[id=" + getId() + ",format=" + unitCount + "." + decimalCount + ", validator=" + getValidator() + "]";
    }

    @Override
    public void init(ModelEnvironment environment) throws InitException {
        Object object = environment.getData().get(getId());

        if (object instanceof InputElement) {
            InputElement ie = (InputElement) object;
            String keyTitle = ie.getKeyTitle();

            // A keyTitle from the data replaces the title only when the field has none (null or
            // empty) and the keyTitle itself is non-empty, so an explicit title is kept.
            if ((title == null || title.isEmpty()) && keyTitle != null && !keyTitle.isEmpty()) {
                setTitle(keyTitle);
            }

            setValue(ie.getValue());

        } else {
            setValue(getDefaultValue());
        }
    }
}
