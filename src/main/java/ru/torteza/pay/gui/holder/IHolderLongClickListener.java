/*
 * Generic single-method callback that is handed the item of type T on a long click.
 */
package ru.torteza.pay.gui.holder;

public interface IHolderLongClickListener<T> {
    void onLongClick(T item);
}
