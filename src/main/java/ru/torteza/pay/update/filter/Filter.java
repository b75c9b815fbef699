/*
 * Predicate deciding whether an UpdateItem is accepted; implementations here test filename
 * suffixes.
 */
package ru.torteza.pay.update.filter;

import ru.torteza.pay.update.updater.UpdateItem;

public interface Filter {
    public boolean isAllow(UpdateItem item);
}
