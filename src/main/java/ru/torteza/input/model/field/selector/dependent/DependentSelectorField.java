/*
 * Field descriptor of type DependentSelector holding a tree of HierarchySelectorItem choices and a
 * list of string ids. Both lists are created in the no-argument constructor and filled by copying.
 * The field therefore owns its own lists, while the item objects inside them are shared with the
 * caller.
 */
package ru.torteza.input.model.field.selector.dependent;

import java.util.ArrayList;
import java.util.List;

import ru.torteza.input.model.ModelEnvironment;
import ru.torteza.input.model.field.FieldType;
import ru.torteza.input.model.field.IdentityField;
import ru.torteza.input.model.field.InitException;
import ru.torteza.input.model.field.selector.SelectorItem;

/**
 * Описатель поля зависимого выбора
 *
 */
public class DependentSelectorField extends IdentityField {

    public static final long serialVersionUID = 0L;

    private final List<HierarchySelectorItem> items;
    private final List<String> ids;

    public DependentSelectorField() {
        setType(FieldType.DependentSelector);
        this.items = new ArrayList<>();
        this.ids = new ArrayList<>();
    }

    /**
     * The lists are copied element by element. Passing null for either argument makes addAll
     * throw.
     */
    public DependentSelectorField(List<String> ids, List<HierarchySelectorItem> items) {
        this();
        this.items.addAll(items);
        this.ids.addAll(ids);
    }

    /**
     * There is nothing to prepare from the model environment, because the items are fixed when the
     * field is constructed.
     */
    @Override
    public void init(ModelEnvironment environment) throws InitException {
    }

    /**
     * Список вариантов выбора
     * @return {@link java.util.List list} пунктов выбора {@link HierarchySelectorItem}
     */
    public List<? extends SelectorItem> getItems() {
        // Returns the internal list itself. The wildcard type blocks adding elements through this
        // reference, but the list is still live.
        return items;
    }

    public List<String> getIds() {
        return ids;
    }

}
