/*
 * Describes a store as an iterable group of boxes with a title and listener registration.
 */
package ru.torteza.storage.cash;

/**
 * Интерфейс хранилища
 */
public interface Store extends Iterable<Box> {

    Box[] getBoxes();

    /**
     * Общее наименование хранилища
     */
    String getTitle();
    
    void addListener(StoreListener sl);
    
    void removeListener(StoreListener sl);

}
