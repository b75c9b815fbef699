package ru.torteza.input.model.field.table;

import java.io.Serializable;
import java.util.List;

import ru.torteza.input.model.ModelEnvironment;
import ru.torteza.input.model.field.InitException;

/**
 * Хранилище пунктов заполнения таблицы
 * 
 */
public interface TableStore extends Serializable {

    /**
     * Получение коллекции пунктов таблицы
     * 
     * @return список строк таблицы {@link java.util.List List} {@link TableItem}
     */
    List<TableItem> getTableItems();

    /**
     * Подготавливает таблицу к работе с моделью
     * @param environment Окружение модели
     * @throws InitException если не удалось инициализировать экземпляр
     */
    void init(ModelEnvironment environment) throws InitException;

}
