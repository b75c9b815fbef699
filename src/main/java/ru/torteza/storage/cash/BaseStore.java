/*
 * Store over a titled, fixed, non-empty array of boxes. Listeners live in the InternalStorage's
 * listener collection rather than in the store, so addListener and removeListener act on
 * storage.getListeners() and every store sharing that storage sees them.
 */
package ru.torteza.storage.cash;

import java.util.Arrays;
import java.util.Iterator;

public class BaseStore implements Store {
    private final String title;
    private final Box[] boxes;
    private final InternalStorage storage;

    public BaseStore(String title, Box[] boxes, InternalStorage storage) {
        if(title == null) {
            throw new NullPointerException("Title is null");
        }
        if(boxes == null)
        {
            throw new NullPointerException("Boxes is null");
        }
        if(boxes.length == 0){
            throw new IllegalArgumentException("Boxes is empty");
        }
        if(storage == null){
            throw new NullPointerException("StoreData is null");
        }
        this.title = title;
        // The array is kept as given and getBoxes returns that same array.
        this.boxes = boxes;
        this.storage = storage;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public Box[] getBoxes() {
        return boxes;
    }

    @Override
    public void addListener(StoreListener listener) {
        check(listener);
        storage.getListeners().add(listener);
    }

    @Override
    public void removeListener(StoreListener listener) {
        check(listener);
        storage.getListeners().remove(listener);
    }

    private void check(StoreListener listener) {
        if(listener == null){
            throw new NullPointerException("StoreListener is null");
        }
    }

    @Override
    public Iterator<Box> iterator() {
        // The iterator comes from a fixed-size list view of the array, so its remove throws
        // UnsupportedOperationException.
        return Arrays.asList(boxes).iterator();
    }
}
