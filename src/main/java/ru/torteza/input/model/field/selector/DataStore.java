/*
 * Builds selector items from a list of Data records that init fetches from the environment's data
 * map under the store's key. init must run before getItems produces anything: it clears the cached
 * items and binds the list. getItems then turns each record into an item once and caches the
 * result until the next init or setResult. Fields are serialized directly, so the bound data and
 * cached items appear in JSON when non-null.
 */
package ru.torteza.input.model.field.selector;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.torteza.input.model.Data;
import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.ModelEnvironment;
import ru.torteza.input.model.StoreHelper;
import ru.torteza.input.model.field.InitException;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DataStore implements ItemsStore {
    static final long serialVersionUID = 0L;

    private String key;

    private List<Data> dataSource;
    private List<SelectorItem> result;

    @JsonCreator
    public DataStore(@JsonProperty("key") String key) {
        this.key = key;
    }

    @Override
    public void init(ModelEnvironment environment) throws InitException {
        // The cache is cleared before the checks, so items are rebuilt on the next getItems even
        // if init then throws.
        result = null;
        Object obj = environment.getData().get(key);

        if (obj == null) {
            throw new InitException("DataStore " + key + " is not initialized. No data.");
        } else {
            if (!(obj instanceof List)) {
                throw new InitException("DataStore " + key + " is not initialized. Wrong type.");

            } else {
                // Only the List type is checked; the elements are treated as Data when getItems
                // iterates them.
                dataSource = (List<Data>) obj;

            }
        }
    }

    @Override
    public List<SelectorItem> getItems() {
        // Before a successful init the store yields a fresh empty list, which is not cached.
        if (dataSource == null) {
            return new ArrayList<>();
        }

        if (result == null) {
            List<SelectorItem> itemList = new ArrayList<>();

            for (Data d : dataSource) {
                SelectorItem si = new SelectorItem();
                si.setData(d);

                Map<String, InputElement> map = StoreHelper.convert(d.getElements());
                InputElement title = map.get("title");
                // The display element is looked up under title and then #title; a record with
                // neither still becomes an item carrying only its Data.
                if (title == null) {
                    title = map.get("#title");
                }

                if (title != null) {
                    si.setTitle(title.getValueTitle());
                    si.setValue(title.getValue());

                    // The image is read only when a title element was found.
                    InputElement image = map.get("image");

                    if (image != null) {
                        si.setImage(image.getValue());
                    }
                }
                itemList.add(si);
            }

            result = itemList;
        }

        return result;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<Data> getDataSource() {
        return dataSource;
    }

    public void setDataSource(List<Data> dataSource) {
        this.dataSource = dataSource;
    }

    public List<SelectorItem> getResult() {
        return result;
    }

    public void setResult(List<SelectorItem> result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "DataStore [key='" + key + "', " +
                "dataSource=" + dataSource + ", " +
                "result=" + result + "]";
    }
}
