/*
 * Caches one serializable value in memory. It reads the value through ObjectIO on first use and
 * writes each new value through to storage. All access is synchronized on the store.
 */
package ru.torteza.storage.io;

import java.io.Serializable;

/**
 * Хранилище данных. Потокобезопасно.
 */
public class ObjectDataStore<T extends Serializable> {

    private T data;
    private final ObjectIO<T> objectIO;

    public ObjectDataStore(Serializator serializator) {
        if (serializator == null) {
            throw new NullPointerException("Serializator must be not null");
        }
        this.objectIO = new ObjectIO<>(serializator);
    }

    public synchronized T get() {
        load();
        return data;
    }

    public synchronized T get(T def) {
        load();
        return data != null ? data : def;
    }

    public synchronized void set(T d) {
        load();
        this.data = d;
        objectIO.write(data);
    }

    private void load() {
        // Reloads only while the cached value is null. ObjectIO reads storage at most once, so
        // repeated null results come from its cache.
        if (data == null) {
            data = objectIO.read();
        }
    }
}
