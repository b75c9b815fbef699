/*
 * Holds one payment record as a serializable bean of plain mutable fields: identifiers,
 * timestamps, service and account data, an input form, several integer sums, server and local
 * state codes, and point and card details. The shorter constructor fills only what is known before
 * the record has identifiers, dates or states. The longer constructor fills every persisted column
 * and turns two short flags into booleans. Point, cash, change and card fields are outside both
 * constructors and are filled only through setters. toString renders every field for logging.
 */
package ru.torteza.pay.db;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import ru.torteza.input.model.InputElement;

import slat.model.CashBackCard;

/**
 * No field is validated or checked against another, so callers must keep sums, states and flags
 * consistent themselves.
 */
public class PayItem implements Serializable {

    /**
     * The identifiers id, pid and processingId stay 0 after the shorter constructor until setters
     * or the longer constructor supply them.
     */
    private long id;
    private long pid;
    private long processingId;
    private short doc;
    private Date created;
    private Date updated;
    /**
     * Has a getter but no setter, so only the longer constructor can set it; otherwise it stays
     * null.
     */
    private Date cancel;
    private short serviceId;
    private String serviceName;
    private String checkName;
    private String account;
    /**
     * The constructors and setForm store the caller's list itself rather than a copy, so later
     * changes to that list also show through getForm.
     */
    private List<InputElement> form;
    private int commissionId;
    /**
     * The sums are plain ints with no range or sign check.
     */
    private int sumIncome;
    private int sumOutcome;
    private int sumComm;
    private int sumProv;
    private String comment;

    /**
     * The three server codes and the two local codes are shorts of the same type as the State
     * constants; the shorter constructor leaves all five at 0, which equals State.New and
     * State.NewRecord.
     */
    private short srvState;
    private short srvSubstate;
    private short srvError;

    private short localState;
    private short localError;
    /**
     * Has no setter, so it can change only through a constructor.
     */
    private boolean isOnline;

    /**
     * None of the fields from here down is a constructor parameter, so each keeps 0, null or false
     * until its setter runs.
     */
    private int pointId;
    private int sumCash;
    private int sumChange;
    private String pointName;
    private int flag;
    private CashBackCard cbc;
    private boolean isEncashment;

    public boolean isEncashment() {
        return isEncashment;
    }

    public void setEncashment(boolean encashment) {
        isEncashment = encashment;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public Date getCancel() {
        return cancel;
    }

    public short getServiceId() {
        return serviceId;
    }

    public void setServiceId(short serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getCheckName() {
        return checkName;
    }

    public void setCheckName(String checkName) {
        this.checkName = checkName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getCommissionId() {
        return commissionId;
    }

    public void setCommissionId(int commissionId) {
        this.commissionId = commissionId;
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

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Date getUpdated() {
        return updated;
    }

    public void setUpdated(Date updated) {
        this.updated = updated;
    }

    public List<InputElement> getForm() {
        return form;
    }

    public void setForm(List<InputElement> form) {
        this.form = form;
    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public long getProcessingId() {
        return processingId;
    }

    public void setProcessingId(long processingId) {
        this.processingId = processingId;
    }

    public void setDoc(short doc) {
        this.doc = doc;
    }

    public short getSrvState() {
        return srvState;
    }

    public void setSrvState(short srvState) {
        this.srvState = srvState;
    }

    public short getSrvSubstate() {
        return srvSubstate;
    }

    public void setSrvSubstate(short srvSubstate) {
        this.srvSubstate = srvSubstate;
    }

    public short getSrvError() {
        return srvError;
    }

    public void setSrvError(short srvError) {
        this.srvError = srvError;
    }

    public short getLocalState() {
        return localState;
    }

    public void setLocalState(short localState) {
        this.localState = localState;
    }

    public short getLocalError() {
        return localError;
    }

    public void setLocalError(short localError) {
        this.localError = localError;
    }

    public short getDoc() {
        return doc;
    }

    public int getSumProv() {
        return sumProv;
    }

    public void setSumProv(int sumProv) {
        this.sumProv = sumProv;
    }

    /**
     * Builds a record before it is stored: id, pid, processingId, doc, dates and all state codes
     * keep their defaults. The two flags arrive here as real booleans.
     */
    public PayItem(short serviceId, String serviceName, String checkName, String account, List<InputElement> form,
                   int commissionId, int sumIncome, int sumOutcome, int sumComm, int sumProv, String comment, boolean isOnline,
                   boolean isEncashment, int flag) {
        this.serviceId = serviceId;
        this.serviceName = serviceName;
        this.checkName = checkName;
        this.account = account;
        this.form = form;
        this.commissionId = commissionId;
        this.sumIncome = sumIncome;
        this.sumOutcome = sumOutcome;
        this.sumComm = sumComm;
        this.sumProv = sumProv;
        this.comment = comment;
        this.isOnline = isOnline;
        this.isEncashment = isEncashment;
        this.flag = flag;

    }

    /**
     * Rebuilds a record from a full row. The parameter order differs from the other constructor:
     * sumProv comes after localError rather than after sumComm, so a positional call must follow
     * this list exactly.
     */
    public PayItem(long id, long pid, long processingId, short doc, Date created, Date updated, Date cancel,
                   short serviceId, String serviceName, String checkName, String account, List<InputElement> form,
                   int commissionId, int sumIncome, int sumOutcome, int sumComm, String comment, short srvState,
                   short srvSubstate, short srvError, short localState, short localError, int sumProv, short isOnline,
                   short isEncashment, int flag) {
        this.id = id;
        this.pid = pid;
        this.processingId = processingId;
        this.doc = doc;
        this.created = created;
        this.updated = updated;
        this.cancel = cancel;
        this.serviceId = serviceId;
        this.serviceName = serviceName;
        this.checkName = checkName;
        this.account = account;
        this.form = form;
        this.commissionId = commissionId;
        this.sumIncome = sumIncome;
        this.sumOutcome = sumOutcome;
        this.sumComm = sumComm;
        this.sumProv = sumProv;
        this.comment = comment;
        this.srvState = srvState;
        this.srvSubstate = srvSubstate;
        this.srvError = srvError;
        this.localState = localState;
        this.localError = localError;
        // Only the value 1 gives true; 0, 2 or -1 all give false, so a stored flag of 2 reads back
        // as offline.
        this.isOnline = isOnline == 1;
        // Follows the same rule as isOnline: only 1 gives true.
        this.isEncashment = isEncashment == 1;
        this.flag = flag;
    }

    public int getPointId() {
        return pointId;
    }

    public void setPointId(int pointId) {
        this.pointId = pointId;
    }

    public int getSumCash() {
        return sumCash;
    }

    public void setSumCash(int sumCash) {
        this.sumCash = sumCash;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public CashBackCard getCbc() {
        return cbc;
    }

    public void setCbc(CashBackCard cbc) {
        this.cbc = cbc;
    }

    public void setSumChange(int sumChange) {
        this.sumChange = sumChange;
    }

    public int getSumChange() {
        return sumChange;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * Shows every field. String fields are wrapped in single quotes, and a null field prints as
     * null. form and cbc use their own toString, so their output depends on those classes.
     */
    @Override
    public String toString() {
        return "PayItem{" +
                "id=" + id +
                ", pid=" + pid +
                ", processingId=" + processingId +
                ", doc=" + doc +
                ", created=" + created +
                ", updated=" + updated +
                ", cancel=" + cancel +
                ", serviceId=" + serviceId +
                ", serviceName='" + serviceName + '\'' +
                ", account='" + account + '\'' +
                ", form=" + form +
                ", commissionId=" + commissionId +
                ", sumIncome=" + sumIncome +
                ", sumOutcome=" + sumOutcome +
                ", sumCash=" + sumCash +
                ", sumComm=" + sumComm +
                ", sumProv=" + sumProv +
                ", sumChange=" + sumChange +
                ", comment='" + comment + '\'' +
                ", flag=" + flag +
                ", checkName='" + checkName + '\'' +
                ", srvState=" + srvState +
                ", srvSubstate=" + srvSubstate +
                ", srvError=" + srvError +
                ", localState=" + localState +
                ", localError=" + localError +
                ", pointId=" + pointId +
                ", pointName='" + pointName + '\'' +
                ", cbc=" + cbc +
                ", isOnline=" + isOnline +
                ", isEncashment=" + isEncashment +
                '}';
    }
}
