/*
 * Carries a server reply: an integer status code, an optional comment, an optional typed payload
 * and an optional version, which Gson writes under the short keys r, c, d, v and crc. Every
 * constructor assigns its fields first and then stores calculateCrc() in crc, so the checksum
 * covers the values just set. A receiver can call calculateCrc() on a deserialized object and
 * compare the result with getCrc().
 */
package slat.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

public class Response<T> implements Serializable
{
    /**
     * Status codes for result, numbered consecutively from OK = 0 to UNKNOWN_ERROR = 20; changing
     * a value changes what is sent under "r".
     */
    public final static int OK = 0;
    public final static int WRONG_METHOD = 1;
    public final static int AUTH_ERROR = 2;
    public final static int DEALER_LOCK = 3;
    public final static int USER_LOCK = 4;
    public final static int POINT_LOCK = 5;
    public final static int ACCESS_DENIED = 6;
    public final static int WRONG_DATA = 7;
    public final static int TOO_OLD = 8;
    public final static int WRONG_HDW_CODE = 9;
    public final static int INTERNAL_ERROR = 10;
    public final static int POINT_NOT_SET = 11;
    public final static int DB_ERROR = 12;
    public final static int INSUFFICIENT_FINDS = 13;
    public final static int CURRENT_VERSION = 14;
    public final static int CRC_NOT_VALID = 15;
    public final static int APP_TOO_OLD = 16;
    public final static int DUPLICATE_REQUST = 17;
    public final static int REGISTRATION_ERROR = 18;
    public final static int INCORRECT_PINCODE = 19;
    public final static int UNKNOWN_ERROR = 20;

    @SerializedName("r")
    private final int result;
    @SerializedName("c")
    private String comment;
    @SerializedName("d")
    private T data;
    /**
     * Boxed so it can be null, in which case calculateCrc leaves it out of the checksum input.
     */
    @SerializedName("v")
    private Long version;
    @SerializedName("crc")
    private long crc;

    public Response(int result)
    {
        this.result = result;
        this.crc = calculateCrc();
    }

    public Response(int result, String comment)
    {
        this.result = result;
        this.comment = comment;
        this.crc = calculateCrc();
    }

    public Response(int result, String comment, T data)
    {
        this.result = result;
        this.comment = comment;
        this.data = data;
        this.crc = calculateCrc();
    }

    /**
     * The primitive version is autoboxed, so version is never null here and always enters the
     * checksum.
     */
    public Response(int result, long version, T data){

        this.result = result;
        this.version = version;
        this.data = data;
        this.crc = calculateCrc();
    }

    public Response(int result, String comment, Long version, T data)
    {
        this.result = result;
        this.comment = comment;
        this.version = version;
        this.data = data;
        this.crc = calculateCrc();
    }

    public int getResult()
    {
        return result;
    }

    public T getData()
    {
        return data;
    }

    public String getComment()
    {
        return comment;
    }

    public Long getVersion()
    {
        return version;
    }

    public long getCrc(){
        return crc;
    }

    public void setCrc(long crc){
        this.crc = crc;
    }

    @Override
    public String toString()
    {
        return "Response{" +
                "result=" + result +
                ", comment=" + comment +
                ", data=" + data +
                ", version=" + version +
                '}';
    }

    /**
     * Joins version, result, then each element's toString when data is Iterable or data's own
     * toString, then comment, skipping null parts and adding no separators, and returns the CRC32
     * of that text. Example: version 5, result 0, data list ["a","b"] and a null comment give the
     * input "50ab". The method is final, so a subclass override cannot run from a constructor.
     */
    public final long calculateCrc(){
        long crc32;
        try{

            StringBuilder sb = new StringBuilder();
            if (version != null){
                sb.append(Long.toString(version));
            }
            sb.append(Integer.toString(result));
            if (data != null){
                if (data instanceof Iterable){
                    for(Object o : (Iterable) data){
                        sb.append(o.toString());
                    }
                }else{
                    sb.append(data.toString());
                }
            }
            if (this.comment != null){
                sb.append(comment);
            }
            // String.getBytes() uses the platform default charset, so checksums of non-ASCII text
            // agree only between runtimes with the same default.
            byte bytes[] = sb.toString().getBytes();
            Checksum checksumCRC32 = new CRC32();
            checksumCRC32.update(bytes, 0, bytes.length);
            crc32 = checksumCRC32.getValue();
            return crc32;
        }catch (Exception e){}
        return 0;
    }
}
