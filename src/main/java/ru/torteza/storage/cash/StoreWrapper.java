/*
 * Serializable holder for the box map, so the whole store is read and written as one object.
 */
package ru.torteza.storage.cash;

import java.io.Serializable;
import java.util.Map;

class StoreWrapper implements Serializable {

    /**
     * Data serialized under a different value fails Java deserialization.
     */
    private static final long serialVersionUID = -2083443716474115685L;
    private final String copyright;
    private Map<Integer, BoxData> store;

    public StoreWrapper(Map<Integer, BoxData> store) {
        copyright = "Powered by Sample Systems. Visit http://vendor.example/";
        this.store = store;
    }

    public Map<Integer, BoxData> getStore() {
        return store;
    }

    public void setStore(Map<Integer, BoxData> store) {
        this.store = store;
    }        
}
