/*
 * Contract for the sources of a selector field's items: init prepares a store against the model
 * environment, and getItems returns the list to show. Jackson picks the implementation from the
 * @cls property, mapping is-static, is-extended-static, is-date, is-data and is-currency to the
 * five stores listed.
 */
package ru.torteza.input.model.field.selector;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;
import java.util.List;

import ru.torteza.input.model.ModelEnvironment;
import ru.torteza.input.model.field.InitException;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonSubTypes({
        @JsonSubTypes.Type(value = StaticStore.class, name = "is-static"),
        @JsonSubTypes.Type(value = ExtendedStaticStore.class, name = "is-extended-static"),
        @JsonSubTypes.Type(value = DateStore.class, name = "is-date"),
        @JsonSubTypes.Type(value = DataStore.class, name = "is-data"),
        @JsonSubTypes.Type(value = CurrencyStaticStore.class, name = "is-currency"),
})
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "@cls"
)
public interface ItemsStore extends Serializable {
    List<SelectorItem> getItems();

    void init(ModelEnvironment environment) throws InitException;
}
