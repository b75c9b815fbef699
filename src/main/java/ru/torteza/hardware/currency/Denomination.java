/*
 * Immutable value for one bill or coin of a currency: a numeric id, the type (note or coin), a
 * nominal in minor units and a three-character currency code. Cash builds these from profile
 * entries of the form nominal:id, CashProfile looks them up by nominal, and SumUtils sums them or
 * uses them as map keys, which relies on equals and hashCode agreeing over all four fields.
 */
package ru.torteza.hardware.currency;

import java.io.Serializable;

public class Denomination implements Serializable {

    private static final long serialVersionUID = -2809549228195542436L;
    /**
     * Type codes compared by DefaultComparator, which puts notes (0) before coins (1).
     */
    public static final int TYPE_NOTE = 0;
    public static final int TYPE_COIN = 1;
    private final int id;
    private final int type;
    private final int nominal;
    private final String currency;

    public Denomination(int id, int type, int nominal, String currency) {
        if ((type != TYPE_COIN) && (type != TYPE_NOTE)) {
            throw new IllegalArgumentException("Type is wrong");
        }
        // A zero or negative nominal is rejected, so every instance has a positive value, which
        // the subtraction in DefaultComparator relies on.
        if (nominal <= 0) {
            throw new IllegalArgumentException("Nominal must be positive");
        }
        if (currency == null) {
            throw new NullPointerException("Currency is null");
        }
        if (currency.trim().length() != 3) {
            throw new IllegalArgumentException("Wrong currency code: " + currency);
        }

        this.id = id;
        this.type = type;
        this.nominal = nominal;
        this.currency = currency;
    }

    /**
     * Возвращает идентификатор.
     *
     * @return id
     */
    public int getId() {
        return id;
    }

    /**
     * Возвращает номинал.
     *
     * @return номинал в минимальных единицах валюты (копейках, центах и т.п.)
     */
    public int getNominal() {
        return nominal;
    }

    /**
     * Возвращает трехсимвольный код валюты.
     *
     * @return трехсимвольный код по ISO 4217.
     */
    public String getCurrency() {
        return currency;
    }

    /**
     * Возвращает тип номинала. Банкнота или монета.
     *
     * @return TYPE_NOTE или TYPE_COIN.
     */
    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "Denomination{" + "id=" + id + ", type=" + (type == TYPE_NOTE ? "NOTE" : "COIN")
                + ", nominal=" + nominal + ", currency=" + currency + '}';
    }

    @Override
    public int hashCode() {
        int hash = 3;
        // Mixes in the same four fields that equals compares, so equal denominations share a hash
        // and collapse into one key in SumUtils.merge.
        hash = 43 * hash + this.id;
        hash = 43 * hash + this.type;
        hash = 43 * hash + this.nominal;
        hash = 43 * hash + ((this.currency != null) ? this.currency.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Denomination other = (Denomination) obj;
        if ((this.id != other.id) || (this.type != other.type) || (this.nominal != other.nominal)
                || ((this.currency == null) ? (other.currency != null) : !this.currency
                        .equals(other.currency))) {
            return false;
        }
        return true;
    }
}
