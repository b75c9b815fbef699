/*
 * Records a money transfer between an account and a supplier account, with an amount, a
 * description, type flags and two times kept as epoch milliseconds, and maps several fields to
 * short Gson keys. The full constructor converts both Timestamps with getTime(), while the
 * Timestamp setters ignore null and keep the previous value. Transfer(int id) leaves every other
 * field at its default: zero times and sum, false overdraftBack and null strings.
 */
package slat.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.sql.Timestamp;

public class Transfer implements Serializable{

    /**
     * Direction and type form separate flag sets that overlap numerically. OUT and REPLENISH are
     * both 0x1, and IN and OVERDRAFT are both 0x2, so a number alone does not show which set it
     * belongs to.
     */
    public static final int TRANSFER_DIRECTION_OUT = 0x1;
    public static final int TRANSFER_DIRECTION_IN = 0x2;
    /**
     * The type flags are distinct bits (1, 2 and 8), so they can be combined with | and tested
     * with &.
     */
    public static final int TRANSFER_REPLENISH = 0x1;
    public static final int TRANSFER_OVERDRAFT = 0x2;
    public static final int TRANSFER_BACK_OVERDRAFT = 0x8;


    private int id;
    private String name;
    @SerializedName("sup")
    private String supplierName;
    private int accountId;
    @SerializedName("supid")
    private int supplierAccountId;
    private int type;
    @SerializedName("sum")
    private long transferSum;
    @SerializedName("desc")
    private String description;
    /**
     * Milliseconds since the epoch from Timestamp.getTime(). The value is 0 when it was never set.
     */
    @SerializedName("toper")
    private long timeOperation;
    @SerializedName("tback")
    private long timeOverdraftBack;
    @SerializedName("isback")
    private boolean overdraftBack;

    public Transfer(int id){
        this.id = id;
    }

    public Transfer(int id,
                    String name,
                    String supplierName,
                    int accountId,
                    int supplierAccountId,
                    int type,
                    long transferSum,
                    String description,
                    Timestamp timeOperation,
                    Timestamp timeOverdraftBack,
                    boolean overdraftBack) {
        this.id = id;
        this.name = name;
        this.supplierName = supplierName;
        this.accountId = accountId;
        this.supplierAccountId = supplierAccountId;
        this.type = type;
        this.transferSum = transferSum;
        this.description = description;
        // Both Timestamps must be non-null here. A null argument throws NullPointerException and
        // no object is built.
        this.timeOperation = timeOperation.getTime();
        this.timeOverdraftBack = timeOverdraftBack.getTime();
        this.overdraftBack = overdraftBack;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public int getSupplierAccountId() {
        return supplierAccountId;
    }

    public void setSupplierAccountId(int supplierAccountId) {
        this.supplierAccountId = supplierAccountId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTransferSum() {
        return transferSum;
    }

    public void setTransferSum(long transferSum) {
        this.transferSum = transferSum;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getTimeOperation() {
        return timeOperation;
    }

    /**
     * Takes a Timestamp while the getter returns a long. A null argument leaves the stored value
     * unchanged.
     */
    public void setTimeOperation(Timestamp timeOperation) {
        if (timeOperation != null){
            this.timeOperation = timeOperation.getTime();
        }
    }

    public long getTimeOverdraftBack() {
        return timeOverdraftBack;
    }

    /**
     * Same rule as setTimeOperation: null is ignored, otherwise the milliseconds replace the old
     * value.
     */
    public void setTimeOverdraftBack(Timestamp timeOverdraftBack) {
        if (timeOverdraftBack != null){
            this.timeOverdraftBack = timeOverdraftBack.getTime();
        }
    }

    public boolean isOverdraftBack() {
        return overdraftBack;
    }

    public void setOverdraftBack(boolean overdraftBack) {
        this.overdraftBack = overdraftBack;
    }

    @Override
    public String toString() {
        return "Transfer{" +
                "id=" + id +
                ", name=" + name +
                ", supplierName=" + supplierName +
                ", accountId=" + accountId +
                ", supplierAccountId=" + supplierAccountId +
                ", type=" + type +
                ", transferSum=" + transferSum +
                ", description=" + description +
                ", timeOperation=" + timeOperation +
                ", timeOverdraftBack=" + timeOverdraftBack +
                ", overdraftBack=" + overdraftBack +
                '}';
    }
}
