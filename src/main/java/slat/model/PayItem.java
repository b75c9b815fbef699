/*
 * Holds one payment row: identifiers, account, creation time, integer sums, the terminal point and
 * optional cash-back card and currency data, serialised by Gson under the short JSON keys set by
 * @SerializedName. The constructors chain upward, each calling the next shorter one and then
 * filling its extra fields, so every path runs the 14-argument constructor first. Times are kept
 * as epoch milliseconds in long fields and converted from and to java.sql.Timestamp at the getters
 * and setters. addFrom folds another item's sums into this one, so one instance can serve as a
 * running total.
 */
package slat.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.sql.Timestamp;

public class PayItem implements Serializable {
    private long id;
    private short serviceId;
    private String name;
    private short doc;
    @SerializedName("pi")
    private short paymentId;
    private String account;
    /**
     * Epoch milliseconds taken from the Timestamp passed in; getCreated returns this raw long
     * while setCreated takes a Timestamp, so reads and writes use different types.
     */
    private long created;
    @SerializedName("si")
    private int sumIncome;
    @SerializedName("so")
    private int sumOutcome;
    @SerializedName("sc")
    private int sumComm;
    @SerializedName("sp")
    private int sumProv;
    @SerializedName("cash")
    private int sumCash;
    @SerializedName("ps")
    private PaymentState paymentState;
    @SerializedName("point")
    private int pointId;
    @SerializedName("pn")
    private String pointName;
    @SerializedName("cbc")
    private CashBackCard cbc;
    @SerializedName("curr")
    private String currency;
    @SerializedName("curr_prov")
    private String currencyProv;
    @SerializedName("change")
    private int sumChange;
    /**
     * Also epoch milliseconds, but no constructor sets it, so it stays 0 until setTimeServer is
     * called and getTimeServer then returns the epoch-zero instant.
     */
    private long timeServer;

    public static final String TOTAL = "total";

    /**
     * created must not be null, since getTime() is called on it; a null Timestamp throws
     * NullPointerException before the remaining fields are set. pointName, cbc, currency,
     * currencyProv, sumChange and timeServer keep their defaults of null or 0.
     */
    public PayItem(long id, short serviceId, String name, short doc, short paymentId, String account, Timestamp created, int sumIncome, int sumOutcome, int sumComm, int sumProv, int sumCash, PaymentState paymentState, int pointId) {
        this.id = id;
        this.serviceId = serviceId;
        this.name = name;
        this.doc = doc;
        this.paymentId = paymentId;
        this.account = account;
        this.created = created.getTime();
        this.sumIncome = sumIncome;
        this.sumOutcome = sumOutcome;
        this.sumComm = sumComm;
        this.sumProv = sumProv;
        this.sumCash = sumCash;
        this.paymentState = paymentState;
        this.pointId = pointId;
    }

    public PayItem(long id, short serviceId, String name, short doc, short paymentId, String account, Timestamp created, int sumIncome, int sumOutcome, int sumComm, int sumProv, int sumCash, PaymentState paymentState, int pointId, String pointName) {
        this(id, serviceId, name, doc, paymentId, account, created, sumIncome, sumOutcome, sumComm, sumProv, sumCash, paymentState, pointId);
        this.pointName = pointName;
    }

    public PayItem(long id, short serviceId, String name, short doc, short paymentId, String account, Timestamp created, int sumIncome, int sumOutcome, int sumComm, int sumProv, int sumCash, PaymentState paymentState, int pointId, String pointName, CashBackCard cbc) {
        this(id, serviceId, name, doc, paymentId, account, created, sumIncome, sumOutcome, sumComm, sumProv, sumCash, paymentState, pointId, pointName);
        this.cbc = cbc;
    }

    /**
     * Longest constructor: runs the 16-argument one, which runs the 15-argument one, which runs
     * the base, and then sets the two currency codes.
     */
    public PayItem(long id, short serviceId, String name, short doc, short paymentId, String account, Timestamp created, int sumIncome, int sumOutcome, int sumComm, int sumProv, int sumCash, PaymentState paymentState, int pointId, String pointName, CashBackCard cbc, String currency, String currencyProv) {
        this(id, serviceId, name, doc, paymentId, account, created, sumIncome, sumOutcome, sumComm, sumProv, sumCash, paymentState, pointId, pointName, cbc);
        this.currency = currency;
        this.currencyProv = currencyProv;
    }

    /**
     * Copies field values through the longest constructor, rebuilding a Timestamp from oth.created
     * only so the base constructor can call getTime() on it again. The PaymentState and
     * CashBackCard references are shared, not cloned, so changes to them show in both items;
     * sumChange and timeServer are not passed and stay 0 in the copy.
     */
    public PayItem(PayItem oth) {
        this(oth.id, oth.serviceId, oth.name, oth.doc, oth.paymentId, oth.account, new Timestamp(oth.created), oth.sumIncome, oth.sumOutcome, oth.sumComm, oth.sumProv, oth.sumCash, oth.paymentState, oth.pointId, oth.pointName, oth.cbc, oth.currency, oth.currencyProv);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public short getServiceId() {
        return serviceId;
    }

    public void setServiceId(short serviceId) {
        this.serviceId = serviceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public short getDoc() {
        return doc;
    }

    public void setDoc(short doc) {
        this.doc = doc;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(Timestamp created) {
        this.created = created.getTime();
    }

    public int getSumIncome() {
        return sumIncome;
    }

    public void setSumIncome(int sumIncome) {
        this.sumIncome = sumIncome;
    }

    public int getSumOutcome() {
        return sumOutcome;
    }

    public void setSumOutcome(int sumOutcome) {
        this.sumOutcome = sumOutcome;
    }

    public int getSumComm() {
        return sumComm;
    }

    public void setSumComm(int sumComm) {
        this.sumComm = sumComm;
    }

    public int getSumProv() {
        return sumProv;
    }

    public void setSumProv(int sumProv) {
        this.sumProv = sumProv;
    }

    public PaymentState getPaymentState() {
        return paymentState;
    }

    public void setPaymentState(PaymentState paymentState) {
        this.paymentState = paymentState;
    }

    /**
     * Reads the same field as getPaymentId; both getter/setter pairs work on paymentId.
     */
    public short getIdPayment() {
        return paymentId;
    }

    public void setIdPayment(short paymentId) {
        this.paymentId = paymentId;
    }

    public int getPointId() {
        return pointId;
    }

    public void setPointId(int pointId) {
        this.pointId = pointId;
    }

    public short getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(short paymentId) {
        this.paymentId = paymentId;
    }

    public int getSumCash() {
        return sumCash;
    }

    public void setSumCash(int sumCash) {
        this.sumCash = sumCash;
    }

    public CashBackCard getCbc() {
        return cbc;
    }

    public void setCbc(CashBackCard cbc) {
        this.cbc = cbc;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrencyProv() {
        return currencyProv;
    }

    public void setCurrencyProv(String currencyProv) {
        this.currencyProv = currencyProv;
    }

    /**
     * Wraps the stored milliseconds in a new Timestamp on every call, so changing the returned
     * object does not affect this item.
     */
    public Timestamp getTimeServer() {
        return new Timestamp(timeServer);
    }

    /**
     * A null argument throws NullPointerException from getTime().
     */
    public void setTimeServer(Timestamp timeServer) {
        this.timeServer = timeServer.getTime();
    }

    public int getSumChange() {
        return sumChange;
    }

    public void setSumChange(int sumChange) {
        this.sumChange = sumChange;
    }

    /**
     * Adds payItem's income, outcome, commission and cash sums into this item; sumProv, sumChange
     * and all identity fields are left untouched. Example: sumIncome 100 plus payItem.sumIncome
     * 250 gives 350. The sums are int, so a total past Integer.MAX_VALUE wraps to a negative
     * number; a null payItem throws NullPointerException.
     */
    public void addFrom(PayItem payItem) {
        this.sumIncome += payItem.getSumIncome();
        this.sumOutcome += payItem.getSumOutcome();
        this.sumComm += payItem.getSumComm();
        this.sumCash += payItem.getSumCash();
    }

    @Override
    public String toString() {
        // Leaves out sumChange and timeServer, and prints created as raw milliseconds.
        return "PayItem{" + "id=" + id + ", serviceId=" + serviceId + ", name=" + name + ", doc=" + doc + ", paymentId=" + paymentId + ", account=" + account + ", created=" + created + ", sumIncome=" + sumIncome + ", sumOutcome=" + sumOutcome + ", sumComm=" + sumComm + ", sumProv=" + sumProv + ", sumCash=" + sumCash + ", paymentState=" + paymentState + ", pointId=" + pointId + ", pointName=" + pointName + ", cbc=" + cbc + ", currency=" + currency + ", currencyProv=" + currencyProv + '}';
    }
}
