package ru.torteza.input.model.field.table;

import java.util.List;

import ru.torteza.input.model.ModelEnvironment;
import ru.torteza.input.model.field.InitException;

/**
 * Хранилище данных таблицы, которое содержит все строки пунктов до момента формирования описателя таблицы
 *
 */
public class TableStaticStore implements TableStore {

    /**
     * Rows are fixed when the store is built, so init has nothing to do.
     */
    static final long serialVersionUID = 0L;

    /**
     *  Объект {@link java.util.List List} пунктов таблицы
     */
    private final List<TableItem> items;

    /**
     * Конструктор
     *
     * @param items список пунктов таблицы {@link java.util.List List} {@link TableItem}.
     */
    public TableStaticStore(List<TableItem> items) {
        // Kept by reference, not copied. getTableItems returns this same list, so changes to it
        // show in the table.
        this.items = items;
    }

    @Override
    public void init(ModelEnvironment environment) throws InitException {
    }

    @Override
    public List<TableItem> getTableItems() {
        return items;
    }

    @Override
    public String toString() {
        return "TableStaticStore{" +
                "items=" + items +
                '}';
    }
}
