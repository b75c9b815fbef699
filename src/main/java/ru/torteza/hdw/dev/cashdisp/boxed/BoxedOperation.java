/*
 * Holds one queued payout request: an operation type, the requested count per denomination, a
 * currency code and the listener that gets the outcome. All fields are final, but the counts map
 * is kept by reference, so later changes by the caller stay visible. The driver reads these values
 * on its worker thread after taking the operation from its queue.
 */
package ru.torteza.hdw.dev.cashdisp.boxed;

import java.util.Map;

import ru.torteza.hardware.currency.Denomination;
import ru.torteza.hdw.dev.cashdisp.OperationListener;

/**
 * Операция выдачи
 */
public class BoxedOperation {
    /**
     * Types are plain int constants; the payout method in this document builds only TYPE_SET
     * operations.
     */
    public static final int TYPE_SUM = 1;
    public static final int TYPE_SET = 2;

    private final Map<Denomination, Integer> counts;
    private final OperationListener listener;
    private final int type;
    private final String currency;

    /**
     * Конструктор
     *
     * @param counts   запрошенные количества купюр
     * @param listener обработчик результатов выполнения операции
     */
    public BoxedOperation(int type, Map<Denomination, Integer> counts,
                          String currency, OperationListener listener) {
        // The three null checks run before any field is set; the type value is not checked.
        if (counts == null) throw new NullPointerException("Denomination set is null");
        if (listener == null) throw new NullPointerException("BoxDispenseListener is null");
        if (currency == null) throw new NullPointerException("Currency is null");

        this.counts = counts;
        this.listener = listener;
        this.type = type;
        this.currency = currency;
    }

    /**
     * Множество запрошенных купюр для выдачи
     */
    public Map<Denomination, Integer> getCounts() {
        return counts;
    }

    /**
     * Обработчик результатов выдачи
     */
    public OperationListener getListener() {
        return listener;
    }

    /**
     * Тип операции
     */
    public int getType() {
        return type;
    }

    /**
     * Валюта операции
     */
    public String getCurrency() {
        return currency;
    }

    @Override
    public String toString() {
        return "BoxedOperation{" +
                "type=" + type +
                ", counts=" + counts +
                ", currency=" + currency +
                ", listener=" + listener +
                '}';
    }
}
