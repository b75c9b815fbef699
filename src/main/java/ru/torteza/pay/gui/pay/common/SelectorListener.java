/*
 * Callback that a SelectorComponent invokes with its field and the newly selected item.
 */
package ru.torteza.pay.gui.pay.common;

import java.io.Serializable;

import ru.torteza.input.model.field.selector.SelectorField;
import ru.torteza.input.model.field.selector.SelectorItem;

public interface SelectorListener extends Serializable {
    void onSelect(SelectorField field, SelectorItem item);
}
