/*
 * Carries the outcome of a card-reader interaction to a CardModuleRequestListener: the masked and
 * hashed PAN, the expiry date and the operation result. All fields are plain mutable state set
 * through the constructor or setters, and the only derived value is the expiry rendered as text.
 */
package ru.torteza.input.model.advanced.actions.cardmodule;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CardModuleResponseData {
    private String maskedPan;
    private String hashPan;
    private Date expirationDate;
    private CardOperationResult result;

    public CardModuleResponseData(String maskedPan, String hashPan, Date expirationDate, CardOperationResult result) {
        this.maskedPan = maskedPan;
        this.hashPan = hashPan;
        this.expirationDate = expirationDate;
        this.result = result;
    }

    public String getMaskedPan() {
        return maskedPan;
    }

    public void setMaskedPan(String maskedPan) {
        this.maskedPan = maskedPan;
    }

    public String getHashPan() {
        return hashPan;
    }

    public void setHashPan(String hashPan) {
        this.hashPan = hashPan;
    }

    public CardOperationResult getResult() {
        return result;
    }

    public void setResult(CardOperationResult result) {
        this.result = result;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    /**
     * Формат "ГГММ"
     * @return строковое представление expirationDate
     */
    public String getExpirationDateAsString() {
        // A new formatter is built on each call because SimpleDateFormat keeps mutable state; the
        // pattern gives a two-digit year then a two-digit month, each zero-padded, so March
        // appears as 03.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyMM");
        return simpleDateFormat.format(expirationDate);
    }

    public void setExpirationDate(Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    @Override
    public String toString() {
        // The expiry date is left out of this text.
        return "CardModuleRequestData{" +
                "maskedPan=" + maskedPan +
                ", hashPan=" + hashPan +
                ", result=" + result +
                '}';
    }
}
