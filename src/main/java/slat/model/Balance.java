/*
 * Snapshot of the balance, overdraft and state for the record named by legalId and legalName. Gson
 * uses single-letter keys to keep payloads short, and with no setters every value is fixed by the
 * constructor.
 */
package slat.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Balance implements Serializable {
    public static final int STATE_OK = 0;
    public static final int STATE_WARNING = 1;
    public static final int STATE_LOCK = 2;


    /**
     * A fixed id lets Java serialization keep accepting stored or sent instances after compatible
     * changes to the class, instead of an id derived from the class's shape.
     */
    static final long serialVersionUID = 1L;
    @SerializedName("id")
    private short legalId;
    @SerializedName("n")
    private String legalName;
    @SerializedName("b")
    private long balance;
    @SerializedName("o")
    private long overdraft;
    /**
     * Meant to be compared with STATE_OK, STATE_WARNING and STATE_LOCK; the constructor stores any
     * int without checking it.
     */
    @SerializedName("s")
    private int state;

    public Balance(short legalId, String legalName, long balance, long overdraft, int state) {
        this.legalId = legalId;
        this.legalName = legalName;
        this.balance = balance;
        this.overdraft = overdraft;
        this.state = state;
    }

    public short getLegalId() {
        return legalId;
    }


    public String getLegalName() {
        return legalName;
    }

    public long getBalance() {
        return balance;
    }

    public long getOverdraft() {
        return overdraft;
    }

    public int getState() {
        return state;
    }

    @Override
    public String toString() {
        return "Balance{" +
                "legalId=" + legalId +
                ", legalName=" + legalName +
                ", balance=" + balance +
                ", overdraft=" + overdraft +
                ", state=" + state +
                '}';
    }
}
