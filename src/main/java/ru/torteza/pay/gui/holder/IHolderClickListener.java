/*
 * Generic single-method callback that is handed the item of type T on a click.
 */
package ru.torteza.pay.gui.holder;

public interface IHolderClickListener<T> {
    void onClick(T item);
}
