/*
 * Single-method callback that receives the tapped list item as a Serializable.
 */
package ru.torteza.pay.gui.replenishment;

import java.io.Serializable;

public interface ItemClickListener {

    void onItemClick(Serializable item);
}
