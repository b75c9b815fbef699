/*
 * Base RecyclerView view holder for one item view; subclasses bind an item of type T to that view
 * in fill.
 */
package ru.torteza.pay.gui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class IListHolder<T> extends RecyclerView.ViewHolder {
    public IListHolder(View itemView) {
        super(itemView);
    }

    abstract public void fill(T item);
}
