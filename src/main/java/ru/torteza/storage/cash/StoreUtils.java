/*
 * Visits each box of a store in the order getBoxes returns them.
 */
package ru.torteza.storage.cash;

public class StoreUtils {
    public static void walk(Store store, BoxVisitor visitor){
        for(Box b : store.getBoxes()){
            visitor.onBox(b);
        }
    }
}
