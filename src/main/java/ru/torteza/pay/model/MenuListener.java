/*
 * Callback that MenuListItem.process calls with its menu item when the entry is tapped.
 */
package ru.torteza.pay.model;

import slat.model.MenuItem;

public interface MenuListener {
    void onMenuItem(MenuItem item);
}
