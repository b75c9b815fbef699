/*
 * Describes an auto-complete input field: bean properties hold its settings (keyboard, minimum
 * characters, item limit, ordering, optional and custom-value flags, example value), and a
 * DataStore supplies the suggestions. The constructor fixes the field type. init hands loading to
 * the store, and when the store reports that its elements changed, it drops this field's stored
 * value from the environment data.
 */
package ru.torteza.input.model.field.autocomplete;

import com.fasterxml.jackson.annotation.JsonInclude;

import ru.torteza.input.model.ModelEnvironment;
import ru.torteza.input.model.field.FieldType;
import ru.torteza.input.model.field.IdentityField;
import ru.torteza.input.model.field.InitException;
import ru.torteza.input.model.field.text.Keyboard;

public class AutoCompleteField extends IdentityField {
    public static final long serialVersionUID = 0L;

    /**
     * Must be set before init, which calls it without a null check.
     */
    private DataStore dataStore;

    private Keyboard keyboard;
    private int minChars;
    private boolean optional;
    /**
     * With NON_DEFAULT, Jackson leaves this flag out of the JSON while it is false.
     */
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    private boolean allowCustom;
    private int maxItems;
    private AutoCompleteOrderType orderType;
    protected String exampleValue;

    public AutoCompleteField() {
        super();
        // The type is fixed here, so every instance reports FieldType.AutoComplete without callers
        // setting it.
        setType(FieldType.AutoComplete);
    }

    public DataStore getDataStore() {
        return dataStore;
    }

    public void setDataStore(DataStore dataStore) {
        this.dataStore = dataStore;
    }


    public int getMinChars() {
        return minChars;
    }

    public void setMinChars(int minChars) {
        this.minChars = minChars;
    }

    public Keyboard getKeyboard() {
        return keyboard;
    }

    public void setKeyboard(Keyboard keyboard) {
        this.keyboard = keyboard;
    }

    public boolean isOptional() {
        return optional;
    }

    public void setOptional(boolean optional) {
        this.optional = optional;
    }

    public int getMaxItems() {
        return maxItems;
    }

    public void setMaxItems(int maxItems) {
        this.maxItems = maxItems;
    }

    public AutoCompleteOrderType getOrderType() {
        return orderType;
    }

    public void setOrderType(AutoCompleteOrderType orderType) {
        this.orderType = orderType;
    }

    public boolean isAllowCustom() {
        return allowCustom;
    }

    public void setAllowCustom(boolean allowCustom) {
        this.allowCustom = allowCustom;
    }

    public String getExampleValue() {
        return exampleValue;
    }

    public void setExampleValue(String exampleValue) {
        this.exampleValue = exampleValue;
    }

    @Override
    public void init(ModelEnvironment environment) throws InitException {
        // The store is loaded first so that elementsIsChange reflects this call; removing the
        // entry under id keeps a value chosen against the old element set from surviving a reload.
        dataStore.init(environment);
        if (dataStore.elementsIsChange()) {
            environment.getData().remove(id);
        }
    }

    @Override
    public String toString() {
        // Lists only part of the state; maxItems, orderType and exampleValue are left out.
        return "AutoCompleteField{" +
                "dataStore=" + dataStore +
                ", keyboard=" + keyboard +
                ", minChars=" + minChars +
                ", optional=" + optional +
                ", allowCustom=" + allowCustom +
                '}';
    }
}
