/*
 * Selector item that can hold child items of its own type, forming the tree that
 * DependentSelectorField carries. The children list is stored by reference. It stays null when the
 * no-argument constructor is used and setItems is never called.
 */
package ru.torteza.input.model.field.selector.dependent;

import java.util.List;

import ru.torteza.input.model.field.selector.SelectorItem;

/**
 * Описатель пункта зависимого выбора
 * 
 */
public class HierarchySelectorItem extends SelectorItem {

    public static final long serialVersionUID = 0L;

    /**
     * The children list is kept exactly as passed, not copied, so later changes to the caller's
     * list show through.
     */
    private List<HierarchySelectorItem> items;

    public HierarchySelectorItem() {
    }

    public HierarchySelectorItem(String title, String value, List<HierarchySelectorItem> items) {
        super(title, value);
        this.items = items;
    }

    public HierarchySelectorItem(String title, String titleId, String value, String image, boolean enable, List<HierarchySelectorItem> items) {
        super(title, titleId, value, image, enable);
        this.items = items;
    }

    /**
     * Список дочерних пунктов выбора
     * 
     * @return {@link java.util.List list} пунктов выбора {@link HierarchySelectorItem}
     */
    public List<HierarchySelectorItem> getItems() {
        return items;
    }

    /**
     * @param items
     *            the items to set
     */
    public void setItems(List<HierarchySelectorItem> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        // Prints only the children, each through its own toString, and leaves out the title and
        // value held by the base item.
        return "HierarhySelectorItem{items=" + items + "}";
    }

}
