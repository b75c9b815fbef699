/*
 * Accumulates per-service dealer fee figures as long totals and derives rounded amounts,
 * percentage-style ratios and two-decimal strings from them. Setters store raw values, the fee
 * getters scale them down by 100, and the ratio methods read the raw fields directly. addFrom
 * merges another result field by field, so a totals row can be built by summing service rows into
 * one instance. Every ratio method returns 0 when its denominator is exactly zero instead of
 * dividing.
 */
package slat.model;

import java.io.Serializable;

public class DealerFeeResult implements Serializable
{
    // pay
    private long sumIncome, sumOutcome, sumOutcome2, sumComm, sumCommPs, sumCommPs2;

    /**
     * Fee totals are stored unscaled. Each of their getters except getSumFee4 returns the value
     * divided by 100 and rounded half up, so 12345 gives 123 and 150 gives 2.
     */
    private long sumFee, sumFee2, sumFee3, sumFee4;
    private long sumFeeComm, sumFeeComm2, sumFeeComm3;
    private String service;

    /**
     * Counters that addFrom sums; none of the derived methods here read them.
     */
    private long cnt, cnt2;

    /**
     * Flags with plain accessors. addFrom does not merge them, so the target keeps its own values,
     * as it does for service.
     */
    private boolean avg;
    private boolean sub;

    /**
     * Stored and returned unscaled, unlike the fee totals, and summed by addFrom.
     */
    private long intFee;
    private long totalFee;

    public static final String TOTAL = "total";

    public long getSumCommPs() {
        return sumCommPs;
    }

    public void setSumCommPs(long sumCommPs) {
        this.sumCommPs = sumCommPs;
    }

    public long getSumCommPs2() {
        return sumCommPs2;
    }

    public void setSumCommPs2(long sumCommPs2) {
        this.sumCommPs2 = sumCommPs2;
    }

    public String getService() {
        return service;
    }

    public long getSumComm() {
        return sumComm;
    }

    public long getSumFee() {
        return Math.round((double)sumFee/100);
    }

    public long getSumIncome() {
        return sumIncome;
    }

    public long getSumOutcome() {
        return sumOutcome;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setSumComm(long sumComm) {
        this.sumComm = sumComm;
    }

    public void setSumFee(long sumFee) {
        this.sumFee = sumFee;
    }

    public void setSumIncome(long sumIncome) {
        this.sumIncome = sumIncome;
    }

    public void setSumOutcome(long sumOutcome) {
        this.sumOutcome = sumOutcome;
    }

    public long getSumFee2() {
        return Math.round((double)sumFee2/100);
    }

    public void setSumFee2(long sumFee2) {
        this.sumFee2 = sumFee2;
    }

    public long getSumFee3() {
        return Math.round((double)sumFee3/100);
    }

    public void setSumFee3(long sumFee3) {
        this.sumFee3 = sumFee3;
    }

    public long getSumFeeComm3() {
        return Math.round((double)sumFeeComm3/100);
    }

    public void setSumFeeComm3(long sumFeeComm3) {
        this.sumFeeComm3 = sumFeeComm3;
    }

    public long getSumOutcome2() {
        return sumOutcome2;
    }

    public void setSumOutcome2(long sumOutcome2) {
        this.sumOutcome2 = sumOutcome2;
    }

    public long getSumFeeComm() {
        return Math.round((double)sumFeeComm/100);
    }

    public void setSumFeeComm(long sumFeeComm) {
        this.sumFeeComm = sumFeeComm;
    }

    public long getSumFeeComm2() {
        return Math.round((double)sumFeeComm2/100);
    }

    public void setSumFeeComm2(long sumFeeComm2) {
        this.sumFeeComm2 = sumFeeComm2;
    }

    public boolean isAvg() {
        return avg;
    }

    public void setAvg(boolean avg) {
        this.avg = avg;
    }

    public boolean isSub() {
        return sub;
    }

    public void setSub(boolean sub) {
        this.sub = sub;
    }

    public long getCnt() {
        return cnt;
    }

    public void setCnt(long cnt) {
        this.cnt = cnt;
    }

    public long getCnt2() {
        return cnt2;
    }

    public void setCnt2(long cnt2) {
        this.cnt2 = cnt2;
    }

    public int getSumFeeAvg() {
        // Uses the raw sumFee, not the rounded getter, and scales by 100: sumFee 5000 over
        // sumOutcome2 10000 gives 50.
        if (sumOutcome2 == 0) return 0;
        return (int)Math.round((double)100*sumFee/sumOutcome2);
    }

    public int getSumFeeAvg2() {
        // The denominator is the difference of the two outcome totals. Only an exact zero is
        // caught, so a negative difference yields a negative ratio.
        if (sumOutcome2 - sumOutcome == 0) return 0;
        return (int)Math.round((double)100*sumFee2/(sumOutcome2 - sumOutcome));
    }

    public int getSumFeeAvg3() {
        if (sumOutcome2 == 0) return 0;
        return (int)Math.round((double)100*sumFee3/sumOutcome2);
    }

    public int getSumFeeCommAvg() {
        if (sumOutcome2 == 0) return 0;
        return (int)Math.round((double)100*sumFeeComm/sumOutcome2);
    }

    public int getSumCommPsAvg() {
        if (sumOutcome2 == 0) return 0;
        // Scaled by 100 twice: sumCommPs 5 over sumOutcome2 1000 gives 5*100/1000*100 = 50.
        return (int)Math.round(sumCommPs*100.0/sumOutcome2*100);
    }

    public int getSumCommPs2Avg() {
        if (sumOutcome2 == 0) return 0;

        return (int)Math.round((double)100*sumCommPs2/sumOutcome2*100);
    }

    public int getSumFeeCommAvg2() {
        if (sumOutcome2 - sumOutcome == 0) return 0;
        return (int)Math.round((double)100*sumFeeComm2/(sumOutcome2 - sumOutcome));
    }

    public int getSumCommAvg() {
        if (sumIncome == 0) return 0;
        // Compares sumComm with sumIncome and is again scaled by 100 twice, so 3 over 600 gives
        // 50.
        return (int)Math.round((double)sumComm*100/sumIncome*100);
    }

    public int getTotalAvg() {
        if (sumIncome == 0) return 0;
        // Fee terms enter divided by 100.0 without rounding, while sumCommPs and sumComm enter as
        // stored. The net is divided by sumIncome and scaled by 10000, so sumFee 20000 with the
        // other terms 0 and sumIncome 1000 gives 100*200/1000*100 = 2000.
        return (int)Math.round(100.0*(sumFee/100.0 - sumFee2/100.0 - sumFeeComm/100.0 - sumCommPs + sumFeeComm2/100.0 + sumComm)/sumIncome*100);
    }

    public int getTotalAvg2() {
        if (sumIncome == 0) return 0;
        // Same as getTotalAvg but without the sumFee2 and sumFeeComm2 terms.
        return (int)Math.round(100.0*(sumFee/100.0 - sumFeeComm/100.0 - sumCommPs + sumComm)/sumIncome*100);
    }

    public int getTotalFeeAvg() {
        if (sumOutcome2 == 0) return 0;
        // Same net as getTotalAvg minus the sumComm term, divided by sumOutcome2 instead of
        // sumIncome.
        return (int)Math.round(100.0*(sumFee/100.0 - sumFee2/100.0 - sumFeeComm/100.0 - sumCommPs + sumFeeComm2/100.0)/sumOutcome2*100);
    }

    public String getTotalExcel() {
        // Built from the rounded getters, so the fee totals are already divided by 100 before this
        // second division by 100.0, and Locale.US keeps a dot as the decimal separator. With fee
        // getters 250 and 50, sumCommPs 0 and sumComm 100 the result is (250-50-0+100)/100.0 =
        // "3.00".
        return  String.format(java.util.Locale.US, "%.2f", (getSumFee() - getSumFeeComm() - getSumCommPs() + getSumComm())/100.0d);
    }

    public String getFeeRaznExcel() {
        // Like getTotalExcel, but it subtracts the second fee pair in place of adding sumComm.
        return  String.format(java.util.Locale.US, "%.2f", (getSumFee() - getSumFeeComm() - getSumFee2() + getSumFeeComm2() - getSumCommPs())/100.0d);
    }

    public String getTotalFeeExcel() {
        // Equals the getFeeRaznExcel sum plus sumComm, formatted the same way.
        return  String.format(java.util.Locale.US, "%.2f", (getSumFee() - getSumFee2() - getSumFeeComm() + getSumFeeComm2() + getSumComm() - getSumCommPs())/100.0d);
    }

    public long getSumFee4() {
        // Unlike the other fee getters, returns the stored value without dividing by 100.
        return sumFee4;
    }

    public void setSumFee4(long sumFee4) {
        this.sumFee4 = sumFee4;
    }

    public long getIntFee() {
        return intFee;
    }

    public void setIntFee(long intFee) {
        this.intFee = intFee;
    }

    public long getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(long totalFee) {
        this.totalFee = totalFee;
    }

    public void addFrom(DealerFeeResult dfr)
    {
        // Adds every numeric field of the argument and leaves service, avg and sub untouched. A
        // null argument throws NullPointerException at the first field read.
        sumComm     += dfr.sumComm;
        sumFee      += dfr.sumFee;
        sumFee2     += dfr.sumFee2;
        sumFee3     += dfr.sumFee3;
        sumIncome   += dfr.sumIncome;
        sumOutcome  += dfr.sumOutcome;
        sumOutcome2 += dfr.sumOutcome2;
        sumFeeComm  += dfr.sumFeeComm;
        sumFeeComm2 += dfr.sumFeeComm2;
        sumFeeComm3 += dfr.sumFeeComm3;
        sumCommPs   += dfr.sumCommPs;
        sumCommPs2  += dfr.sumCommPs2;
        sumFee4     += dfr.sumFee4;
        cnt         += dfr.cnt;
        cnt2        += dfr.cnt2;
        intFee      += dfr.intFee;
        totalFee    += dfr.totalFee;
    }

    @Override
    public String toString() {
        return "DealerFeeResult{" + "service=" + service + ", sumIncome=" + sumIncome + ", sumOutcome=" + sumOutcome + ", sumComm=" + sumComm + ", sumCommPs=" + sumCommPs + ", sumCommPs2=" + sumCommPs2 + ", sumOutcome2=" + sumOutcome2 + ", sumFee=" + sumFee + ", sumFee2=" + sumFee2 + ", sumFeeComm=" + sumFeeComm + ", sumFeeComm2=" + sumFeeComm2 + ", sumFee3=" + sumFee3 + ", sumFeeComm3=" + sumFeeComm3 + ", sumFee4=" + sumFee4 + ", avg=" + avg + ", sub=" + sub + ", cnt=" + cnt + ", cnt2=" + cnt2 + ", intFee=" + intFee + ", totalFee=" + totalFee + '}';
    }
}
