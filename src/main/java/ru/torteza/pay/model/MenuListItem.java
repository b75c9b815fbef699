package ru.torteza.pay.model;

import slat.model.Locale;
import slat.model.MenuItem;

/**
 * Menu entry that opens a service. The name is the item's localization for the given language,
 * or its own name when there is none.
 */
public class MenuListItem implements ListItem {
    private MenuItem item;
    private MenuListener listener;
    private String lang;

    public MenuListItem(MenuItem item, MenuListener listener, String lang) {
        this.item = item;
        this.listener = listener;
        this.lang = lang;
    }

    public MenuItem getItem() {
        return item;
    }

    @Override
    public void process() {
        listener.onMenuItem(item);
    }

    @Override
    public String getName() {
        Locale locale = item.getLocale(lang);
        return locale != null && locale.getName() != null ? locale.getName() : item.getName();
    }

    @Override
    public String getLogoName() {
        return item.getIcon() != null ? item.getIcon() : "";
    }

    @Override
    public String toString() {
        return getName();
    }
}
