/*
 * Terminal event holding a short type code, a comment and a creation timestamp taken from the
 * clock in the constructor. Equality looks only at type and comment, so two events made at
 * different times with the same values are equal.
 */
package slat.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Описание собитий терминала
 */
public class Event
{
    static final long serialVersionUID = 1L;
    /**
     * Нет события
     */
    public static final short NEW = 0;
    /**
     * Ошибка
     */
    public static final short TERMINAL_ERROR = 2;
    /**
     * Предупреждение
     */
    public static final short TERMINAL_WARNING = 44;

    /**
     * Дата события
     */
    @SerializedName("date")
    private Date date;
    /**
     * Комментарий
     */
    @SerializedName("comment")
    private String comment;
    /**
     * Код события
     */
    @SerializedName("type")
    private short type;

    /**
     * Uses an empty comment rather than null, which keeps the comment comparison in equals from
     * dereferencing null.
     */
    public Event(short type) {
        this("", type);
    }

    public Event(String comment, short type) {
        this.comment = comment;
        this.type = type;
        this.date = new Date();
    }

    public Date getDate() {
        return date;
    }

    public String getComment() {
        return comment;
    }

    public short getType() {
        return type;
    }

    @Override
    public int hashCode() {
        // A constant hash agrees with equals for any pair, but it puts every event in one hash
        // bucket.
        return 5;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = true;
        if (this != obj) {
            if (obj == null) {
                result = false;
            }
            else if (getClass() != obj.getClass()) {
                result = false;
            }
            else {
                Event other = (Event) obj;
                if (type != other.type) {
                    result = false;
                }
                else if (!comment.equals(other.comment)) {
                    result = false;
                }
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return "Event{" + "date=" + date + ", comment=" + comment + ", type=" + type + '}';
    }
}
