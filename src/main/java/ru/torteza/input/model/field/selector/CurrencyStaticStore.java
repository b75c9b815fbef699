/*
 * An items store that holds a fixed list of selector items, supplied under the JSON property
 * items, and returns it unchanged; it needs nothing from the environment, so init does nothing.
 */
package ru.torteza.input.model.field.selector;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import ru.torteza.input.model.ModelEnvironment;
import ru.torteza.input.model.field.InitException;

public class CurrencyStaticStore implements ItemsStore {

    static final long serialVersionUID = 0L;
    private final List<SelectorItem> items;

    @JsonCreator
    public CurrencyStaticStore(@JsonProperty("items") List<SelectorItem> items) {
        this.items = items;
    }

    @Override
    public List<SelectorItem> getItems() {
        return items;
    }

    @Override
    public String toString() {
        // The text uses the StaticStore label, so log output does not tell this store apart from
        // StaticStore.
        return "StaticStore{" +
                "items=" + items +
                '}';
    }

    @Override
    public void init(ModelEnvironment environment) throws InitException {
    }
}
