/*
 * Records a payment's processing status: an id, state, substate and error code fixed at
 * construction, plus a final-state date and a verification error that can be set later. The date
 * goes to JSON under the key "fsd".
 */
package slat.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class PaymentState implements Serializable {
    private final long id;
    private final short state;
    private final short substate;
    private final short errorCode;
    @SerializedName("fsd")
    private Date finalStateDate;
    /**
     * Boxed Short, so it stays null until setVerifyingError is called, unlike the primitive
     * fields, which can never be absent.
     */
    private Short verifyingError;

    /**
     * Distinct short codes 0 through 6; this class stores verifyingError without checking it
     * against them.
     */
    public static final short VERIFYING_SUCCESS = 0;
    public static final short VERIFYING_LEGAL_ERROR = 1;
    public static final short VERIFYING_PROVIDER_ERROR = 2;
    public static final short VERIFYING_DATE_ERROR = 3;
    public static final short VERIFYING_SERVICE_ERROR = 4;
    public static final short OPERATION_NOT_FOUND = 5;
    public static final short VERIFYING_ERROR = 6;

    public PaymentState(long id, short state, short substate, short errorCode) {
        this.id = id;
        this.state = state;
        this.substate = substate;
        this.errorCode = errorCode;
    }

    public long getId() {
        return id;
    }

    public short getState() {
        return state;
    }

    public short getSubstate() {
        return substate;
    }

    public short getErrorCode() {
        return errorCode;
    }

    public Date getFinalStateDate() {
        return finalStateDate;
    }

    public void setFinalStateDate(Date finalStateDate) {
        this.finalStateDate = finalStateDate;
    }

    public Short getVerifyingError() {
        return verifyingError;
    }

    public void setVerifyingError(Short verifyingError) {
        this.verifyingError = verifyingError;
    }

    @Override
    public String toString() {
        return "PaymentState{" + "id=" + id + ", state=" + state + ", substate=" + substate + ", errorCode=" + errorCode + ", finalStateDate=" + finalStateDate + ", verifyingError=" + verifyingError + '}';
    }
}
