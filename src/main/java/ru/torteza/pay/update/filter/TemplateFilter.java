/*
 * Accepts only items whose filename is non-null and ends with ".vm", compared case-sensitively.
 */
package ru.torteza.pay.update.filter;

import ru.torteza.pay.update.updater.UpdateItem;

public class TemplateFilter implements Filter {
    @Override
    public boolean isAllow(UpdateItem item) {
        final String name = item.getFilename();
        return name != null && name.endsWith(".vm");
    }
}
