/*
 * Holds money-flow figures for one account as long sums and merges several results into one.
 * addFrom adds every figure of another result, including the start and end totals and balance, so
 * it fits results that stand side by side, such as several accounts. addFrom2 adds the flow
 * figures but keeps the first start total and the latest end total, and it leaves balance alone,
 * so it fits consecutive periods passed in time order. Neither merge touches idLegal, account,
 * legal or calcOverdraft, so the target keeps its own values for these.
 */
package slat.model;

import java.io.Serializable;

public class AccountFlowResult implements Serializable{
    public static String TOTAL = "total";
    private short idLegal;

    private short account;
    private String legal;
    /**
     * Summed by addFrom but not by addFrom2, so after merging periods it still holds whatever was
     * set on this object.
     */
    private long balance;
    private long totalStart;
    private long totalEnd;
    private long sumWriteoff;
    private long sumReturn;
    private long sumCommPs;
    private long sumWriteoffError;
    private long transferPopolnMe;
    private long transferPopolnI;
    private long transferOverdraftI;
    private long transferOverdraftBack;
    private long transferFeeMe;
    private long transferFeeI;
    private long transferOverdraftMe;
    private long transferOverdraftMeBack;
    private long transferOverdraftPercent;

    /**
     * Plain flag with a getter and setter; neither merge reads or copies it, so a merged total
     * stays false unless it is set directly.
     */
    private boolean calcOverdraft;
    /** Whether addFrom2 has taken a start total yet. */
    private transient boolean startTaken;

    public short getAccount() {
        return account;
    }

    public void setAccount(short account) {
        this.account = account;
    }

    public String getLegal() {
        return legal;
    }

    public void setLegal(String legal) {
        this.legal = legal;
    }

    public long getSumReturn() {
        return sumReturn;
    }

    public void setSumReturn(long sumReturn) {
        this.sumReturn = sumReturn;
    }

    public long getSumWriteoff() {
        return sumWriteoff;
    }

    public void setSumWriteoff(long sumWriteoff) {
        this.sumWriteoff = sumWriteoff;
    }

    public long getTotalEnd() {
        return totalEnd;
    }

    public void setTotalEnd(long totalEnd) {
        this.totalEnd = totalEnd;
    }

    public long getTotalStart() {
        return totalStart;
    }

    public void setTotalStart(long totalStart) {
        this.totalStart = totalStart;
    }

    public long getTransferFeeI() {
        return transferFeeI;
    }

    public void setTransferFeeI(long transferFeeI) {
        this.transferFeeI = transferFeeI;
    }

    public long getTransferFeeMe() {
        return transferFeeMe;
    }

    public void setTransferFeeMe(long transferFeeMe) {
        this.transferFeeMe = transferFeeMe;
    }

    public long getTransferOverdraftBack() {
        return transferOverdraftBack;
    }

    public void setTransferOverdraftBack(long transferOverdraftBack) {
        this.transferOverdraftBack = transferOverdraftBack;
    }

    public long getTransferOverdraftI() {
        return transferOverdraftI;
    }

    public void setTransferOverdraftI(long transferOverdraftI) {
        this.transferOverdraftI = transferOverdraftI;
    }

    public long getTransferPopolnI() {
        return transferPopolnI;
    }

    public void setTransferPopolnI(long transferPopolnI) {
        this.transferPopolnI = transferPopolnI;
    }

    public long getTransferPopolnMe() {
        return transferPopolnMe;
    }

    public void setTransferPopolnMe(long transferPopolnMe) {
        this.transferPopolnMe = transferPopolnMe;
    }

    public long getBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public long getTransferOverdraftMe() {
        return transferOverdraftMe;
    }

    public void setTransferOverdraftMe(long transferOverdraftMe) {
        this.transferOverdraftMe = transferOverdraftMe;
    }

    public long getTransferOverdraftMeBack() {
        return transferOverdraftMeBack;
    }

    public void setTransferOverdraftMeBack(long transferOverdraftMeBack) {
        this.transferOverdraftMeBack = transferOverdraftMeBack;
    }

    public boolean isCalcOverdraft() {
        return calcOverdraft;
    }

    public void setCalcOverdraft(boolean calcOverdraft) {
        this.calcOverdraft = calcOverdraft;
    }

    public long getSumCommPs() {
        return sumCommPs;
    }

    public void setSumCommPs(long sumCommPs) {
        this.sumCommPs = sumCommPs;
    }

    public long getTransferOverdraftPercent() {
        return transferOverdraftPercent;
    }

    public void setTransferOverdraftPercent(long transferOverdraftPercent) {
        this.transferOverdraftPercent = transferOverdraftPercent;
    }

    public short getIdLegal() {
        return idLegal;
    }

    public void setIdLegal(short idLegal) {
        this.idLegal = idLegal;
    }

    public long getSumWriteoffError() {
        return sumWriteoffError;
    }

    public void setSumWriteoffError(long sumWriteoffError) {
        this.sumWriteoffError = sumWriteoffError;
    }

    /**
     * Adds all sixteen long figures of result into this one, field by field, and leaves the
     * argument unchanged. For example, totalStart values of 100 and 250 give 350, and totalEnd
     * values of 120 and 300 give 420. A null argument throws NullPointerException on the first
     * read. Sums past Long.MAX_VALUE wrap to negative values without an error.
     */
    public void addFrom(AccountFlowResult result) {
        sumReturn += result.sumReturn;
        sumWriteoff += result.sumWriteoff;
        sumCommPs += result.sumCommPs;
        sumWriteoffError += result.sumWriteoffError;
        totalEnd += result.totalEnd;
        totalStart += result.totalStart;
        transferFeeI += result.transferFeeI;
        transferFeeMe += result.transferFeeMe;
        transferOverdraftBack += result.transferOverdraftBack;
        transferOverdraftI += result.transferOverdraftI;
        transferPopolnI += result.transferPopolnI;
        transferPopolnMe += result.transferPopolnMe;
        transferOverdraftMe += result.transferOverdraftMe;
        transferOverdraftMeBack += result.transferOverdraftMeBack;
        transferOverdraftPercent += result.transferOverdraftPercent;
        balance += result.balance;
    }

    /**
     * Merges a later period into this running result. The four sums and nine transfer figures are
     * added, but totalEnd is replaced, so calls must come in time order for the last call to leave
     * the latest end total. For example, periods with end totals 300 then 450 leave 450, where
     * addFrom would give 750. balance is not touched. startTaken is transient, so after Java
     * deserialization it is false again, and the next call may take a start total once more if the
     * stored one is 0.
     */
    public void addFrom2(AccountFlowResult result) {
        sumReturn += result.sumReturn;
        sumWriteoff += result.sumWriteoff;
        sumCommPs += result.sumCommPs;
        sumWriteoffError += result.sumWriteoffError;
        this.totalEnd = result.totalEnd;
        // The first call takes the start total of the earliest period, even when it is 0, unless
        // this result has one already. For example, starts of 0 then 500 give 0.
        if (this.totalStart == 0 && !startTaken) this.totalStart = result.totalStart;
        // This flag is set on every call, after the check, so only the first call can copy a start
        // total.
        startTaken = true;
        transferFeeI += result.transferFeeI;
        transferFeeMe += result.transferFeeMe;
        transferOverdraftBack += result.transferOverdraftBack;
        transferOverdraftI += result.transferOverdraftI;
        transferPopolnI += result.transferPopolnI;
        transferPopolnMe += result.transferPopolnMe;
        transferOverdraftMe += result.transferOverdraftMe;
        transferOverdraftMeBack += result.transferOverdraftMeBack;
        transferOverdraftPercent += result.transferOverdraftPercent;
    }

    /**
     * Lists every stored figure and flag except startTaken.
     */
    @Override
    public String toString() {
        return "AccountFlowResult{" +
                "idLegal=" + idLegal +
                ", account=" + account +
                ", legal=" + legal +
                ", balance=" + balance +
                ", totalStart=" + totalStart +
                ", totalEnd=" + totalEnd +
                ", sumWriteoff=" + sumWriteoff +
                ", sumReturn=" + sumReturn +
                ", sumCommPs=" + sumCommPs +
                ", sumWriteoffError=" + sumWriteoffError +
                ", transferPopolnMe=" + transferPopolnMe +
                ", transferPopolnI=" + transferPopolnI +
                ", transferOverdraftI=" + transferOverdraftI +
                ", transferOverdraftBack=" + transferOverdraftBack +
                ", transferFeeMe=" + transferFeeMe +
                ", transferFeeI=" + transferFeeI +
                ", transferOverdraftMe=" + transferOverdraftMe +
                ", transferOverdraftMeBack=" + transferOverdraftMeBack +
                ", transferOverdraftPercent=" + transferOverdraftPercent +
                ", calcOverdraft=" + calcOverdraft +
                '}';
    }
}
