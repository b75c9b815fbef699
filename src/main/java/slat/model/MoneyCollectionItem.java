/*
 * Serializable pair of a nominal and how many of it were collected, both ints set once in the
 * constructor and only read afterwards.
 */
package slat.model;

import java.io.Serializable;

/**
 * Count of one nominal in a money collection.
 */
public class MoneyCollectionItem implements Serializable {

    private int nominal;
    private int count;

    public MoneyCollectionItem(int nominal, int count) {
        this.nominal = nominal;
        this.count = count;
    }

    public int getNominal() {
        return nominal;
    }

    public int getCount() {
        return count;
    }

    @Override
    public String toString() {
        return "MoneyCollectionItem{" + "nominal=" + nominal + ", count=" + count + '}';
    }
}
