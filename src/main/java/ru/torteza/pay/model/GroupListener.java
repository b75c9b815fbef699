/*
 * Callback that GroupListItem.process calls with its group when the entry is tapped.
 */
package ru.torteza.pay.model;

import slat.model.Group;

public interface GroupListener {
    void onGroup(Group group);
}
