/*
 * Holds one named row of point statistics: a total count, a success count and three money totals,
 * all long, with Gson writing successCount and the totals under the keys "sc", "tsr", "tsc" and
 * "tsi". Values come only from the constructor or the setters; the class computes nothing itself.
 */
package slat.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PointStatisticsEntry implements Serializable {
    private String name;
    /**
     * long rather than int, so counts and sums above Integer.MAX_VALUE (2147483647) still fit.
     */
    private long count;
    @SerializedName("sc")
    private long successCount;
    @SerializedName("tsr")
    private long totalSumReceive;
    @SerializedName("tsc")
    private long totalSumCommision;
    @SerializedName("tsi")
    private long totalSumIncome;

    /**
     * Stores the arguments as given, without checking that successCount is at most count or that
     * the totals are non-negative.
     */
    public PointStatisticsEntry(String name, long count, long successCount, long totalSumReceive, long totalSumCommision, long totalSumIncome) {
        this.name = name;
        this.count = count;
        this.successCount = successCount;
        this.totalSumReceive = totalSumReceive;
        this.totalSumCommision = totalSumCommision;
        this.totalSumIncome = totalSumIncome;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public long getSuccessCount() {
        return successCount;
    }

    public void setSuccessCount(long successCount) {
        this.successCount = successCount;
    }

    public long getTotalSumReceive() {
        return totalSumReceive;
    }

    public void setTotalSumReceive(long totalSumReceive) {
        this.totalSumReceive = totalSumReceive;
    }

    public long getTotalSumCommision() {
        return totalSumCommision;
    }

    public void setTotalSumCommision(long totalSumCommision) {
        this.totalSumCommision = totalSumCommision;
    }

    public long getTotalSumIncome() {
        return totalSumIncome;
    }

    public void setTotalSumIncome(long totalSumIncome) {
        this.totalSumIncome = totalSumIncome;
    }

    @Override
    public String toString() {
        return "PointStatisticsEntry{" + "name=" + name + ", count=" + count + ", successCount=" + successCount + ", totalSumReceive=" + totalSumReceive + ", totalSumCommision=" + totalSumCommision + ", totalSumIncome=" + totalSumIncome + '}';
    }
}
