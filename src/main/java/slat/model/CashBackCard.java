/*
 * Immutable record of one card: every field is final, set once by the constructor, and exposed
 * only through getters.
 */
package slat.model;

import java.io.Serializable;

public class CashBackCard implements Serializable {

    /**
     * Values for status; the constructor accepts any int without checking.
     */
    public static final int STATUS_NOT_REPAY = 0;
    public static final int STATUS_BLOCKING = 1;
    public static final int STATUS_REPAY = 2;

    private final long id;
    private final String pin;
    private final int nominal;
    private final String currency;
    private final int status;

    public CashBackCard(long id, String pin, int nominal, String currency, int status) {
        this.id = id;
        this.pin = pin;
        this.nominal = nominal;
        this.currency = currency;
        this.status = status;
    }

    public long getId() {
        return id;
    }

    public String getPin() {
        return pin;
    }

    public int getNominal() {
        return nominal;
    }

    public int getStatus() {
        return status;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * Prints id, pin, nominal and status but leaves out currency.
     */
    @Override
    public String toString() {
        return "CashBackCard{" +
                "id=" + id +
                ", pin=" + pin +
                ", nominal=" + nominal +
                ", status=" + status +
                '}';
    }
}
