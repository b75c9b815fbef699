/*
 * Holds search criteria: a point id, status strings, a begin/end time range and an id1 value, plus
 * an optional legal entity id and name. The shorter constructor leaves idLegal at ALL_LEGAL (-1),
 * and legalName is filled only through its setter.
 */
package slat.model;

import java.io.Serializable;
import java.util.Arrays;

public class SearchResponse implements Serializable
{
    /**
     * These are static but not final. Reassigning ALL_POINT or ALL_LEGAL changes the defaults that
     * the field initializers give to later instances.
     */
    public static short SEARCH_LIMIT = 2000;
    public static short ALL_POINT = -1;
    public static short ALL_LEGAL = -1;

    private int pointId = ALL_POINT;
    private int idLegal = ALL_LEGAL;
    private String legalName;

    private final String[] statusArray;
    private final long bedinDate;
    private final long endDate;
    private final String id1;

    public SearchResponse(int pointId,
                          String[] statusArray,
                          long bedinDate,
                          long endDate,
                          String id1)
    {
        this.pointId = pointId;
        this.statusArray = statusArray;
        this.bedinDate = bedinDate;
        this.endDate = endDate;
        this.id1 = id1;
    }

    public SearchResponse(int pointId,
                          String[] statusArray,
                          long bedinDate,
                          long endDate,
                          String id1,
                          int idLegal)
    {
        // Delegates first, then overwrites the idLegal default set by the field initializer.
        this(pointId, statusArray, bedinDate, endDate, id1);
        this.idLegal = idLegal;
    }

    public int getPointId() {
        return pointId;
    }

    /**
     * Returns the stored array itself, so any change the caller makes is visible in this object.
     */
    public String[] getStatusArray()
    {
        return statusArray;
    }

    public long getBedinDate() {
        return bedinDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public String getId1() {
        return id1;
    }

    public int getIdLegal() {
        return idLegal;
    }

    public String getLegalName() {
        return legalName;
    }

    public void setLegalName(String legalName) {
        this.legalName = legalName;
    }

    /**
     * Leaves out idLegal and legalName.
     */
    @Override
    public String toString()
    {
        return "SearchResponse{" +
                "pointId=" + pointId +
                ", statusArray=" + Arrays.toString(statusArray) +
                ", bedinDate=" + bedinDate +
                ", endDate=" + endDate +
                ", id1='" + id1 + '\'' +
                '}';
    }
}
