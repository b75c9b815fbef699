/*
 * Accepts every item without reading it, so even null passes.
 */
package ru.torteza.pay.update.filter;

import ru.torteza.pay.update.updater.UpdateItem;

public class VoidFilter implements Filter{
    @Override
    public boolean isAllow(UpdateItem item) {
        return true;
    }
}
