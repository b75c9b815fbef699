/*
 * Orders denominations by currency code, then notes before coins, then by ascending nominal, so a
 * sorted list groups each currency's bills ahead of its coins.
 */
package ru.torteza.hardware.currency;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Сравнитель банкнот/монет. Сперва сравнивает по валюте, потом по
 * типу, потом по номиналу.
 *
 */
public class DefaultComparator implements Comparator<Denomination>, Serializable {

    private static final long serialVersionUID = -6274537692211398651L;

    @Override
    public int compare(Denomination o1, Denomination o2) {
        int cur = o1.getCurrency().compareTo(o2.getCurrency());
        if (cur == 0) {
            if (o1.getType() != o2.getType()) {
                cur = o1.getType() - o2.getType();
            } else {
                // Nominals are always positive, so this subtraction cannot overflow; for nominals
                // 500 and 100 the result is 400, placing the 100 first.
                cur = o1.getNominal() - o2.getNominal();
            }
        }
        return cur;
    }
}
