/*
 * Filter that combines other filters by logical or, for choosing which update items to load.
 */
package ru.torteza.pay.update.filter;

import ru.torteza.pay.update.updater.UpdateItem;

/**
 * Allows an item that any of its filters allows.
 */
public class OrFilter implements Filter {
    private final Filter[] filters;

    public OrFilter(Filter... filters) {
        this.filters = filters;
    }

    @Override
    public boolean isAllow(UpdateItem item) {
        // Stops at the first filter that allows the item. An OrFilter made with no filters allows
        // nothing.
        for (Filter filter : filters) {
            if (filter.isAllow(item)) {
                return true;
            }
        }
        return false;
    }
}
