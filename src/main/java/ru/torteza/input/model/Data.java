/*
 * Serializable container for input elements, nested data, a transaction sum and a fee sum, any of
 * which may be null. Under Jackson's NON_NULL inclusion, a null field is left out of the JSON
 * rather than written as null.
 */
package ru.torteza.input.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.List;

/**
 * Объект хранения и передачи от/к серверу пользотельских данных.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Data implements Serializable {
    /**
     * Fixed serial version of -1. Changing it stops earlier serialized instances from being read
     * back.
     */
    static final long serialVersionUID = -1L;
    /* Nullable. */
    private FeeSum feeSum;
    /* Nullable. */
    private NestedData nestedData;
    /* Nullable. Если отсутствует, то пустое поле отсутствует. */
    private TransactionSum sum;
    /* Nullable. */
    private List<InputElement> elements;

    public Data() {
    }

    /**
     * Keeps the given list itself, so later changes to that list show through getElements.
     */
    public Data(List<InputElement> elements) {
        this.elements = elements;
    }

    public NestedData getNestedData() {
        return nestedData;
    }

    public void setNestedData(NestedData nestedData) {
        this.nestedData = nestedData;
    }

    public List<InputElement> getElements() {
        return elements;
    }

    public void setElements(List<InputElement> elements) {
        this.elements = elements;
    }

    public TransactionSum getSum() {
        return sum;
    }

    public void setSum(TransactionSum sum) {
        this.sum = sum;
    }

    public FeeSum getFeeSum() {
        return feeSum;
    }

    public void setFeeSum(FeeSum feeSum) {
        this.feeSum = feeSum;
    }

    @Override
    public String toString() {
        return "Data{" +
                "sum=" + sum +
                ", elements=" + elements +
                ", nestedData=" + nestedData +
                ", feeSum=" + feeSum +
                '}';
    }
}
