/*
 * Base of the polymorphic field model. Jackson reads the "@cls" property to pick the subclass, so
 * "f-numeric" gives NumericField and "f-placeholder" gives Placeholder, and null properties are
 * left out when it writes. Each subclass implements init to take its value from the environment.
 * Everything else here is plain state behind getters and setters.
 */
package ru.torteza.input.model.field;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

import ru.torteza.input.model.ModelEnvironment;
import ru.torteza.input.model.field.autocomplete.AutoCompleteField;
import ru.torteza.input.model.field.checkbox.CheckBoxField;
import ru.torteza.input.model.field.date.DateField;
import ru.torteza.input.model.field.numeric.NumericField;
import ru.torteza.input.model.field.selector.SelectorField;
import ru.torteza.input.model.field.selector.dependent.DependentSelectorField;
import ru.torteza.input.model.field.table.TableField;
import ru.torteza.input.model.field.text.TextField;

/**
 * Root of all input fields: the id its value is stored under, its kind and layout.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@cls")
@JsonSubTypes({@JsonSubTypes.Type(name = "f-text", value = TextField.class),
        @JsonSubTypes.Type(name = "f-numeric", value = NumericField.class),
        @JsonSubTypes.Type(name = "f-selector", value = SelectorField.class),
        @JsonSubTypes.Type(name = "f-dependent-selector", value = DependentSelectorField.class),
        @JsonSubTypes.Type(name = "f-checkbox", value = CheckBoxField.class),
        @JsonSubTypes.Type(name = "f-date", value = DateField.class),
        @JsonSubTypes.Type(name = "f-autocomplete", value = AutoCompleteField.class),
        @JsonSubTypes.Type(name = "f-table", value = TableField.class),
        @JsonSubTypes.Type(name = "f-placeholder", value = Placeholder.class)})
public abstract class Field implements Serializable {

    // Fixed at 0, so Java serialization does not notice changes to the fields.
    public static final long serialVersionUID = 0L;

    protected String id;
    // Set on its own, apart from the "@cls" name; nothing here keeps the two in step.
    protected FieldType type;
    // Kept as a raw int; this class gives its bits no meaning.
    protected int flags;
    /**
     * Set by the field kinds themselves, for example from the validator or the required attribute.
     */
    protected boolean required;
    // Plain number with no range check here.
    protected int width;
    protected String rowId;
    // Plain flag, read and set only through isExist and setExist in this class.
    protected boolean exist;
    protected String icon;

    /**
     * Takes the field's value from the scenario data before the screen shows it.
     */
    public abstract void init(ModelEnvironment env) throws InitException;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public FieldType getType() {
        return type;
    }

    public void setType(FieldType type) {
        this.type = type;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    // This class has no matching setter, so only subclasses change the value.
    public boolean isRequired() {
        return required;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getRowId() {
        return rowId;
    }

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
