/*
 * An items store holding a fixed list of selector items given under the JSON property items;
 * getItems returns that list as is.
 */
package ru.torteza.input.model.field.selector;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import ru.torteza.input.model.ModelEnvironment;
import ru.torteza.input.model.field.InitException;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class StaticStore implements ItemsStore {

    static final long serialVersionUID = 0L;
    /**
     * Final and without a setter, so the list reference is set only through the constructor.
     */
    private final List<SelectorItem> items;

    @JsonCreator
    public StaticStore(@JsonProperty("items") List<SelectorItem> items) {
        this.items = items;
    }

    @Override
    public List<SelectorItem> getItems() {
        return items;
    }

    @Override
    public String toString() {
        return "StaticStore{" +
                "items=" + items +
                '}';
    }

    /**
     * Nothing here depends on the environment, so init does nothing.
     */
    @Override
    public void init(ModelEnvironment environment) throws InitException {
    }
}
