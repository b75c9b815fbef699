/*
 * A fixed list of selector items whose help text is filled in at init. For each item, the help
 * template registered for the runtime configuration's software type is expanded against the
 * environment's data and stored on the item.
 */
package ru.torteza.input.model.field.selector;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import ru.torteza.input.model.ModelEnvironment;
import ru.torteza.input.model.StoreHelper;
import ru.torteza.input.model.advanced.configuration.RuntimeConfiguration;
import ru.torteza.input.model.field.InitException;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ExtendedStaticStore implements ItemsStore {

    static final long serialVersionUID = 0L;

    private List<SelectorItem> items;

    @JsonCreator
    public ExtendedStaticStore(@JsonProperty("items") List<SelectorItem> items) {
        this.items = items;
    }

    @Override
    public List<SelectorItem> getItems() {
        return items;
    }

    public void setItems(List<SelectorItem> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "StaticStore{" +
                "items=" + items +
                '}';
    }

    @Override
    public void init(ModelEnvironment environment) throws InitException {
        // A null item list is tolerated and skipped.
        if (items != null) {
            for (SelectorItem si : items) {
                // Items lacking a non-blank template for the current software type keep whatever
                // help they already have.
                String tpl = si.getHelpTplBySoftwateType().get(RuntimeConfiguration.getInstance().getSoftwareType());

                if (tpl != null && !tpl.trim().isEmpty()) {
                    si.setHelpBySoftwareType(StoreHelper.processHelpTemplate(tpl, environment.getData()));
                }
            }
        }
    }
}
