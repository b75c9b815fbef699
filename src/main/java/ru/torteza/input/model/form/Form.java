/*
 * Holds the settings of one input form: the screen sequence, the prompt text, the sum screen
 * description, the confirmation screen, the sum limits and the payment parameters, plus optional
 * prefill and row maps. Constructor fields other than screenSequence are final and fixed at
 * creation. changeNumber, confirmSound, prefillItem and rowParams start null and are filled
 * through setters afterwards. Jackson builds instances through the annotated seven-argument
 * constructor and then applies setters for the remaining properties, and null fields are left out
 * when the form is written.
 */
package ru.torteza.input.model.form;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Map;

import ru.torteza.input.model.PrefillItem;
import ru.torteza.input.model.RowParams;
import ru.torteza.input.model.advanced.PaymentParams;
import ru.torteza.input.model.field.ScreenSequence;
import ru.torteza.input.model.screen.description.ScreenDescription;
import ru.torteza.keeper.annotation.documentation.FieldDoc;

/**
 * Данные формы ввода
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Form implements Serializable {

    /**
     * Java serialization compares this value when reading a stored Form, so changing it makes
     * previously written instances fail to load.
     */
    public static final long serialVersionUID = 0L;

    /**
     * The only constructor-set field that is not final; setScreenSequence can swap it after
     * creation.
     */
    private ScreenSequence screenSequence;
    private final String demandMessage;
    private final ScreenDescription sumDescription;
    private final String confirmScreen;
    private String changeNumber;
    /**
     * NON_EMPTY here is stricter than the class-level NON_NULL, so an empty string is dropped from
     * JSON as well as null.
     */
    @JsonInclude(value = JsonInclude.Include.NON_EMPTY)
    private String confirmSound;
    /**
     * Stored by reference as passed to the setter, so later changes to the caller's map show up in
     * this form.
     */
    private Map<String, PrefillItem> prefillItem;
    /**
     * Both limits stay as raw strings; nothing here parses them or checks that the minimum is
     * below the maximum.
     */
    private final String minSumLimit;
    private final String maxSumLimit;
    private Map<String, RowParams> rowParams;

    @FieldDoc("Параметры оплаты")
    private final PaymentParams paymentParams;

    /**
     * Constructor for code callers; paymentParams is always null here, so it is omitted when the
     * form is written as JSON.
     */
    public Form(ScreenSequence screenSequence, String demandMessage, ScreenDescription sumDescription,
                String confirmScreen, String minSumLimit, String maxSumLimit) {
        this.screenSequence = screenSequence;
        this.demandMessage = demandMessage;
        this.sumDescription = sumDescription;
        this.confirmScreen = confirmScreen;
        this.minSumLimit = minSumLimit;
        this.maxSumLimit = maxSumLimit;
        this.paymentParams = null;
    }

    /**
     * Jackson's entry point; any listed property absent from the input arrives as null for these
     * object parameters.
     */
    @JsonCreator
    public Form(@JsonProperty(value = "screenSequence") ScreenSequence screenSequence,
                @JsonProperty(value = "demandMessage") String demandMessage,
                @JsonProperty(value = "sumDescription") ScreenDescription sumDescription,
                @JsonProperty(value = "confirmScreen") String confirmScreen,
                @JsonProperty(value = "minSumLimit") String minSumLimit,
                @JsonProperty(value = "maxSumLimit") String maxSumLimit,
                @JsonProperty(value = "paymentParams") PaymentParams paymentParams) {
        this.screenSequence = screenSequence;
        this.demandMessage = demandMessage;
        this.sumDescription = sumDescription;
        this.confirmScreen = confirmScreen;
        this.minSumLimit = minSumLimit;
        this.maxSumLimit = maxSumLimit;
        this.paymentParams = paymentParams;
    }

    public ScreenSequence getScreenSequence() {
        return screenSequence;
    }

    public void setScreenSequence(ScreenSequence screenSequence) {
        this.screenSequence = screenSequence;
    }

    public String getDemandMessage() {
        return demandMessage;
    }

    public ScreenDescription getSumDescription() {
        return sumDescription;
    }

    public String getConfirmScreen() {
        return confirmScreen;
    }

    public Map<String, PrefillItem> getPrefillItem() {
        return prefillItem;
    }

    public void setPrefillItem(Map<String, PrefillItem> prefillItem) {
        this.prefillItem = prefillItem;
    }

    public String getMinSumLimit() {
        return minSumLimit;
    }

    public String getMaxSumLimit() {
        return maxSumLimit;
    }

    public String getChangeNumber() {
        return changeNumber;
    }

    public void setChangeNumber(String changeNumber) {
        this.changeNumber = changeNumber;
    }

    public PaymentParams getPaymentParams() {
        return paymentParams;
    }

    public Map<String, RowParams> getRowParams() {
        return rowParams;
    }

    public void setRowParams(Map<String, RowParams> rowParams) {
        this.rowParams = rowParams;
    }

    public String getConfirmSound() {
        return confirmSound;
    }

    public void setConfirmSound(String confirmSound) {
        this.confirmSound = confirmSound;
    }

    @Override
    public String toString() {
        // Prints the constructor fields except paymentParams, plus prefillItem; changeNumber,
        // confirmSound and rowParams do not appear.
        return "Form{" +
                "screenSequence=" + screenSequence +
                ", demandMessage=" + demandMessage +
                ", sumDescription=" + sumDescription +
                ", confirmScreen=" + confirmScreen +
                ", prefillItem=" + prefillItem +
                ", minSumLimit=" + minSumLimit +
                ", maxSumLimit=" + maxSumLimit +
                '}';
    }

}
