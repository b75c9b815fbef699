package ru.torteza.pay.gui.holder;

/**
 * One row of a sectioned list: type 0 holds a data item, type 1 a section header text and type 2
 * a total text.
 */
public class UniversalListItem {
    private Object item;
    private String value;
    private int type;

    public UniversalListItem(Object item) {
        this.item = item;
        this.type = 0;
    }

    public UniversalListItem(String value, int type) {
        this.value = value;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public Object getItem() {
        return item;
    }

    public String getValue() {
        return value;
    }
}
