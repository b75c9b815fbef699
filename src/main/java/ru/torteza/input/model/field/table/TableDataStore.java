package ru.torteza.input.model.field.table;

import java.util.LinkedList;
import java.util.List;

import ru.torteza.input.model.Data;
import ru.torteza.input.model.ModelEnvironment;
import ru.torteza.input.model.StoreHelper;
import ru.torteza.input.model.field.InitException;

/**
 * Хранилище данных таблицы, которое строит данные по входным данным модели
 *
 */
public class TableDataStore implements TableStore {

    static final long serialVersionUID = 0L;

    /**
     *  Ключ объекта {@link java.util.List List} dataSource в мап данных модели
     */
    private final String key;

    /**
     *  Объект {@link java.util.List List} dataSource
     */
    private List<Data> dataSource;

    /**
     * Результирующий список пунктов таблицы
     */
    private List<TableItem> result;

    /**
     * Конструктор
     * 
     * @param dataKey
     *            ключ хранилища {@link java.util.List List}
     */
    public TableDataStore(String dataKey) {
        this.key = dataKey;
    }

    @Override
    public void init(ModelEnvironment environment) throws InitException {
        // Clears the cached rows so the next getTableItems rebuilds them from the new data.
        result = null;
        Object obj = environment.getData().get(key);
        if(obj == null){
            throw new InitException("TableDataStore " + key + " is not initialized. No data.");
        }
        // Only the container type is checked. A non-Data element fails later, inside
        // getTableItems, with ClassCastException.
        if(!(obj instanceof List)) {
            throw new InitException("TableDataStore " + key + " is not initialized. Wrong type.");
        }
        dataSource = (List)obj;
    }

    @Override
    public List<TableItem> getTableItems() {
        // Built lazily once and cached. Returns null before a successful init. An empty source
        // gives an empty cached list.
        if (result == null && dataSource != null) {
            result = new LinkedList<>();
            for (Data d : dataSource) {
                TableItem ti = new TableItem();
                ti.setData(d);
                ti.setElements(StoreHelper.convert(d.getElements()));
                result.add(ti);
            }
        }

        return result;
    }
}
