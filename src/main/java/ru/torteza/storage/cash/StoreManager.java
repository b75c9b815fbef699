/*
 * Keeps a static registry from device class to an array of five store slots indexed by device
 * number. Slot 0 is the default that getDefaultStore and getDefaultStores return. The
 * LinkedHashMap keeps classes in registration order, which sets the order of getStoresAsList and
 * of the search in getDeviceClassByStore.
 */
package ru.torteza.storage.cash;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Реестр существующих хранилищ. Шлюз API и бекенда хранилища. Спроектирован из
 * соображения 5 устройств выдачи в одном устаройстве
 *
 */
public final class StoreManager {
    private static final Map<Short, Store[]> stores = new LinkedHashMap<Short, Store[]>();
    
    private StoreManager(){}
    
    
    /**
     * Добавить хранилище. По умолчанию устанавливается как *ОСНОВНОЕ* (устройство с индексом 0)
     */
    public static void registerStore(short deviceClass, Store store){
        registerStore(deviceClass, 0, store);
    }
    
    /**
     * Accepts numbers up to 4; a negative one fails indexing with ArrayIndexOutOfBoundsException,
     * and reusing a slot replaces its store.
     */
    public static void registerStore(short deviceClass, int deviceNo, Store store){
        if(store == null){
            throw new NullPointerException("Store is null");
        }
        
        if(deviceNo > 4){
            throw new IllegalArgumentException("Supported only 5 devices of the same type");
        }
        
        Store[] list = stores.get(deviceClass);
        if(list == null){
            list = new Store[5];
        }
        
        list[deviceNo] = store;
        stores.put(deviceClass, list);
    }
    
    /**
     * Null for an unknown class and also for one whose slot 0 is empty, e.g. registered only with
     * deviceNo 2.
     */
    public static Store getDefaultStore(short deviceClass){
        Store devices[] = stores.get(deviceClass);
        return devices != null ? devices[0] : null;
    }

    public static Map<Short, Store> getDefaultStores() {
        Map<Short, Store> result = new HashMap<Short, Store>();
        for(Entry<Short, Store[]> entry : stores.entrySet()){
            result.put(entry.getKey(), entry.getValue()[0]);
        }
        return result;
    }
    
    /**
     * Includes all five slots per class, nulls too: one class with one store gives five entries,
     * four null.
     */
    public static List<Store> getStoresAsList(){
        ArrayList<Store> arrayList = new ArrayList<Store>();
        for(Store[] devStores : stores.values()){
            arrayList.addAll(Arrays.asList(devStores));
        }
        return arrayList;
    }
    
    /**
     * Matches by identity, not equals.
     */
    public static short getDeviceClassByStore(Store store){
        for(Entry<Short, Store[]> entry : stores.entrySet()){
            for(Store devStore : entry.getValue()){
                if(devStore == store){
                    return entry.getKey();
                }
            }
        }
        // unknown device class
        return 99;
    }
        
}
