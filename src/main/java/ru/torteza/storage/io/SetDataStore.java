/*
 * Keeps a HashSet that is loaded lazily through ObjectIO, starting from an empty set when storage
 * holds nothing, and writes the whole set after each change. get returns the live set, so changes
 * made through it are stored only with the next write by add or remove.
 */
package ru.torteza.storage.io;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class SetDataStore <T>{

    private HashSet<T> data;
    private final ObjectIO<HashSet<T>> objectIO;

    public SetDataStore(Serializator serializator) {
        if (serializator == null) {
            throw new NullPointerException("Serializator must be not null");
        }
        objectIO = new ObjectIO<>(serializator);
    }

    public synchronized Set<T> get() {
        load();
        return data;
    }
    
    public synchronized void add(T[] newData){
        if (newData == null || newData.length==0)
            throw new IllegalArgumentException("Data must be specify and has elements");
        load();
        // Duplicates collapse: adding a and a to an empty set stores one element. The set is
        // written even when nothing new was added.
        data.addAll(Arrays.asList(newData));
        objectIO.write(data);
    }
    
    public synchronized void remove(T element){
        if (element == null)
            throw new IllegalArgumentException("Element must be not null");
        load();
        // Writes only when the element was present.
        if (data.remove(element))
            objectIO.write(data);
    }

    private void load() {
        if (data == null) {
            data = objectIO.read(new HashSet<T>());
        }        
    }
}
