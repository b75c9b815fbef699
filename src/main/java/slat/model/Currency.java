package slat.model;

import java.io.Serializable;

/**
 * Exchange rate of one currency: nominal units of it cost rate units of the local currency.
 */
public class Currency implements Serializable {

    static final long serialVersionUID = 1L;

    private String currency;
    private float nominal;
    private float rate;

    public Currency(String currency, float nominal, float rate) {
        this.currency = currency;
        this.nominal = nominal;
        this.rate = rate;
    }

    public String getCurrency() {
        return currency;
    }

    public float getNominal() {
        return nominal;
    }

    public float getRate() {
        return rate;
    }

    @Override
    public String toString() {
        return "Currency{" + "currency=" + currency + ", nominal=" + nominal + ", rate=" + rate + '}';
    }
}
