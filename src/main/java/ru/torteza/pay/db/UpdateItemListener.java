/*
 * Callback that receives an exid value when an item is updated.
 */
package ru.torteza.pay.db;

public interface UpdateItemListener {
    void onUpdateItem(long exid);
}
