/*
 * Holds one encashment: its time, the amount collected, the amount left in the machine and the
 * rest carried in from the previous one. The screens treat every amount as hundredths and divide
 * it by 100 for display. The four-argument constructor builds a new record with processingId -1
 * and id left at 0 until setId. The six-argument constructor sets every field.
 */
package ru.torteza.pay.gui.encashment;

import java.util.Date;

public class EncashmentItem {

    private long id;
    private Date date;
    private long amount; //собранная сумма
    private long rest; //сумма оставленная в автомате
    /**
     * When a new encashment is added, this is copied from the previous encashment's rest, or set
     * to 0 if there was none.
     */
    private long incomeRest;
    private long processingId;

    public EncashmentItem(Date date, long amount, long rest, long incomeRest) {
        this.date = date;
        this.amount = amount;
        this.rest = rest;
        this.incomeRest = incomeRest;
        // -1 is the value used when no processing id is supplied.
        this.processingId = -1;
    }

    public EncashmentItem(long id, Date date, long amount, long rest, long incomeRest, long processingId) {
        this.id = id;
        this.date = date;
        this.amount = amount;
        this.rest = rest;
        this.incomeRest = incomeRest;
        this.processingId = processingId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Any non-zero rest counts as partial, negative values included.
     */
    public boolean isPartial() {
        return rest != 0;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public long getRest() {
        return rest;
    }

    public void setRest(long rest) {
        this.rest = rest;
    }

    public long getIncomeRest() {
        return incomeRest;
    }

    public void setIncomeRest(long incomeRest) {
        this.incomeRest = incomeRest;
    }

    public long getProcessingId() {
        return processingId;
    }

    public void setProcessingId(long processingId) {
        this.processingId = processingId;
    }

    @Override
    public String toString() {
        return "EncashmentItem{" +
                "id=" + id +
                ", processingId=" + processingId +
                ", date=" + date +
                ", amount=" + amount +
                ", rest=" + rest +
                ", incomeRest=" + incomeRest +
                '}';
    }
}
