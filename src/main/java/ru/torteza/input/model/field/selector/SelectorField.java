/*
 * A selector input field whose options come from a pluggable ItemsStore. getItems and init both
 * delegate to that store, so a store must be set before either is called. The field type is fixed
 * to Selector at construction.
 */
package ru.torteza.input.model.field.selector;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

import ru.torteza.input.model.ModelEnvironment;
import ru.torteza.input.model.field.FieldType;
import ru.torteza.input.model.field.IdentityField;
import ru.torteza.input.model.field.InitException;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class SelectorField extends IdentityField {

    public static final long serialVersionUID = 0L;

    private ItemsStore store;
    /**
     * Nullable; a null index is left out of JSON.
     */
    private Integer selectedIndex;

    public SelectorField() {
        setType(FieldType.Selector);
    }

    /**
     * Kept out of JSON so the items are not written beside the store that produces them.
     */
    @JsonIgnore
    public List<SelectorItem> getItems() {
        return store.getItems();
    }

    public ItemsStore getStore() {
        return store;
    }

    public void setStore(ItemsStore store) {
        this.store = store;
    }

    public void setSelectedIndex(Integer selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public Integer getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void init(ModelEnvironment environment) throws InitException {
        store.init(environment);
    }

    @Override
    public String toString() {
        return "SelectorField{" +
                "store=" + store +
                ", selectedIndex=" + selectedIndex +
                '}';
    }
}
