package ru.torteza.input.model.field.table;

import java.util.List;

import ru.torteza.input.model.ModelEnvironment;
import ru.torteza.input.model.field.FieldType;
import ru.torteza.input.model.field.IdentityField;
import ru.torteza.input.model.field.InitException;

/**
 * Описатель поля таблицы
 * 
 */
public class TableField extends IdentityField {

    public static final long serialVersionUID = 0L;

    /**
     * Хранилище входных данных пунктов таблицы
     */
    private TableStore store;

    /**
     * May be null, because nothing here assigns a default.
     */
    private Integer selectedIndex;

    /**
     * A Boolean that stays null until set, so unboxing the result of isReadonly can throw.
     */
    private Boolean readonly;

    private List<TableColumn> columns;

    private String emptyText;

    /**
     * The field type is fixed. A store must be set with setStore before init or getTableItems, or
     * both throw NullPointerException.
     */
    public TableField() {
        setType(FieldType.Table);
    }

    /**
     * Данные пунктов таблицы
     * 
     * @return Список пунктов таблицы, которые не изменяются в процессе работы с моделью {@link java.util.List}
     *         {@link TableItem}
     */
    public List<TableItem> getTableItems() {
        // Delegates entirely to the store. For TableDataStore this is null until init has
        // succeeded.
        return store.getTableItems();
    }

    /**
     * Указать хранилище пунктов таблицы
     * 
     * @param store
     *            хранилище пунктов таблицы {@link TableStore}
     */
    public void setStore(TableStore store) {
        this.store = store;
    }

    /**
     * Установить индекс выбранного пункта таблицы
     * 
     * @param selectedIndex
     *            индекс выбранного пункта таблицы {@link Integer }
     */
    public void setSelectedIndex(Integer selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * @return the selectedIndex
     */
    public Integer getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Признак режима отображения таблицы
     * @return Возвращает <i>true</i> если таблица включена в режим только для чтения, <i>false</i> в противном случае
     */
    public Boolean isReadonly() {
        return readonly;
    }

    /**
     * Установить режим отображения таблицы
     * @param readonly принимает значение <i>true</i>, если таблица включена в режим только для чтения,
     *                 принимает значение <i>false</i> в противном случае
     */
    public void setReadonly(Boolean readonly) {
        this.readonly = readonly;
    }

    public List<TableColumn> getColumns() {
        return columns;
    }

    public void setColumns(List<TableColumn> columns) {
        this.columns = columns;
    }

    /**
     * Must run before getTableItems when the store is a TableDataStore. It fails with
     * InitException if the model data lacks a List under the store key.
     */
    @Override
    public void init(ModelEnvironment data) throws InitException {
        store.init(data);
    }

    public String getEmptyText() {
        return emptyText;
    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
    }

    @Override
    public String toString() {
        // Rows are not printed, only the store's own toString.
        return "TableField{" +
                "store=" + store +
                ", selectedIndex=" + selectedIndex +
                ", readonly=" + readonly +
                ", emptyText=" + emptyText +
                ", columns=" + columns +
                '}';
    }
}
