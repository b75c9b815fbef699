/*
 * Describes one command for a point, with its type, three string parameters, timestamps, a status
 * from the STATE_ constants and a reboot flag. Gson maps most fields to two- or three-letter keys,
 * while point keeps its own name as its key. Every field is changed through plain setters with no
 * checks.
 */
package slat.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.sql.Date;

public class Command implements Serializable {

    /**
     * status is a short while these constants are ints, so storing one needs a cast, such as
     * (short) STATE_EXEC.
     */
    public static final int STATE_NEW = 0;
    public static final int STATE_UNKNOWN = 1;
    public static final int STATE_SEND = 2;
    public static final int STATE_EXEC = 3;
    public static final int STATE_TIMEOUT = 4;
    public static final int STATE_WRONG_PARAM = 5;
    public static final int STATE_ERROR = 6;

    @SerializedName("ct")
    private short commandType;

    private int point;

    /**
     * java.sql.Date, so code holding a java.util.Date must wrap its millisecond value, for example
     * new Date(d.getTime()).
     */
    @SerializedName("cr")
    private Date created;
    @SerializedName("up")
    private Date updated;
    @SerializedName("et")
    private Date executeTill;
    /**
     * Short code, compared against the STATE_ values, which run from 0 to 6.
     */
    @SerializedName("st")
    private short status;
    @SerializedName("p1")
    private String param1;
    @SerializedName("p2")
    private String param2;
    @SerializedName("p3")
    private String param3;
    @SerializedName("com")
    private String comment;
    /**
     * Primitive, so JSON without an rb key reads as false.
     */
    @SerializedName("rb")
    private boolean reboot;
    @SerializedName("sc")
    private String sendComment;

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public short getCommandType() {
        return commandType;
    }

    public void setCommandType(short commandType) {
        this.commandType = commandType;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public Date getUpdated() {
        return updated;
    }

    public void setUpdated(Date updated) {
        this.updated = updated;
    }

    public Date getExecuteTill() {
        return executeTill;
    }

    public void setExecuteTill(Date executeTill) {
        this.executeTill = executeTill;
    }

    public short getStatus() {
        return status;
    }

    public void setStatus(short status) {
        this.status = status;
    }

    public String getParam1() {
        return param1;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public String getParam2() {
        return param2;
    }

    public void setParam2(String param2) {
        this.param2 = param2;
    }

    public String getParam3() {
        return param3;
    }

    public void setParam3(String param3) {
        this.param3 = param3;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public boolean isReboot() {
        return reboot;
    }

    public void setReboot(boolean reboot) {
        this.reboot = reboot;
    }

    public String getSendComment() {
        return sendComment;
    }

    public void setSendComment(String sendComment) {
        this.sendComment = sendComment;
    }

    /**
     * Shows executeTill under the label executeFill and leaves out point, which matters when
     * searching logs.
     */
    @Override
    public String toString() {
        return "Command{" +
                "commandType=" + commandType +
                ", created=" + created +
                ", updated=" + updated +
                ", executeFill=" + executeTill +
                ", status=" + status +
                ", param1=" + param1 +
                ", param2=" + param2 +
                ", param3=" + param3 +
                ", comment=" + comment +
                ", reboot=" + reboot +
                ", sendComment=" + sendComment +
                '}';
    }
}
