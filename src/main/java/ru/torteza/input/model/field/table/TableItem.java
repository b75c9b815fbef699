package ru.torteza.input.model.field.table;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import ru.torteza.input.model.Data;
import ru.torteza.input.model.InputElement;

/**
 * Описатель пунта таблицы
 * 
 */
public class TableItem implements Serializable {

    static final long serialVersionUID = 0L;

    /**
     * Данные пункта заполнения таблицы
     */
    private Data data;

    /**
     * Коллекция входных данных пункта таблицы
     */
    private Map<String, InputElement> elements = new LinkedHashMap<>();

    /**
     * Not included in toString.
     */
    private Map<String, Object> customData;

    public TableItem() {
    }

    /**
     * Данные пункта заполнения таблицы
     * 
     * @return {@link Data data}
     */
    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Входные данные пункта таблицы
     * 
     * @return {@link java.util.Map map} входных данных пункта таблицы {@link InputElement element}
     */
    public Map<String, InputElement> getElements() {
        return elements;
    }

    public void setElements(Map<String, InputElement> elements) {
        this.elements = elements;
    }

    /**
     * @return Произвольные данные пункта таблицы
     */
    public Map<String, Object> getCustomData() {
        return customData;
    }

    /**
     * Произвольные данные пункта таблицы
     * @param customData объект мап с произвольными данными пункта таблицы
     */
    public void setCustomData(Map<String, Object> customData) {
        this.customData = customData;
    }

    /**
     * Joins every element as "key: value". A non-null title replaces the key or the value.
     */
    public String getValue() {
        StringBuilder sb = new StringBuilder();
        int count = elements.entrySet().size();
        int curent = 0;
        for (Map.Entry<String, InputElement> e : elements.entrySet()) {
            String key = e.getValue().getKey();
            if(e.getValue().getKeyTitle() != null){
                key = e.getValue().getKeyTitle();
            }
            String value = e.getValue().getValue();
            if(e.getValue().getValueTitle() != null){
                value = e.getValue().getValueTitle();
            }
            sb.append(" ").append(key).append(": ").append(value);
            // Skips the separator after the last pair.
            if (++curent < count){
                sb.append(", ");
            }
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return "TableItem{data=" + data + ", elements=" + elements + "}";
    }

}
