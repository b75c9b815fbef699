/*
 * Parses one SMS from a modem listing: a header line of comma-separated fields and a body of hex
 * text. The constructor strips the prefix and quotes, splits on commas and maps each field by
 * position onto keys. Index, address type and body length become Integer, and status becomes
 * Boolean. getText decodes the body from hex as UTF-16BE on every call.
 */
package ru.torteza.hdw.dev.modem;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import ru.torteza.io.utils.BU;

public class Sms {

    private static final String INDEX = "index";
    private static final String STATUS = "status";
    private static final String ADDRESS = "address";
    private static final String ADDRESS_TEXT = "address_text";
    private static final String SERVICE_DATE = "service_center_date";
    private static final String SERVICE_TIME = "service_center_time";
    private static final String ADDRESS_TYPE = "address_type";
    private static final String BODY_LEN = "body";

    // Статус сообщения
    private static final String REC_READ = "REC READ";
    private static final String REC_UNREAD = "REC UNREAD";

    /**
     * The order must match the header's field order, because field j of the split header is stored
     * under keys[j].
     */
    private final String[] keys = {INDEX, STATUS, ADDRESS, ADDRESS_TEXT, SERVICE_DATE, SERVICE_TIME, ADDRESS_TYPE, BODY_LEN};

    /**
     * Raw map holding Integer, Boolean and String values by key, so each getter casts what it
     * reads.
     */
    private final Map params;
    private String text;

    public Sms(String info, String body) {
        // Removes everything from a '+' up to the last ": ", and every double quote. For example,
        // +CMGL: 2,"REC UNREAD","123","","D,T",129,4 becomes the eight fields 2, REC UNREAD, 123,
        // (empty), D, T, 129, 4, because date and time split apart at their comma.
        String infoFields = info.replaceAll("\\+.*: |\"", "");
        List<String> fields = new LinkedList(Arrays.asList(infoFields.split(",")));
        
        params = new HashMap();
        // Runs before the index insertion, so a three-field header that starts with status still
        // passes. A header that ends up with more than eight fields would index past keys and
        // throw ArrayIndexOutOfBoundsException.
        if (fields.size() < 3) {
            throw new IllegalArgumentException();
        }
        // A header that starts with the status has no index, so "0" is inserted to keep later
        // fields on their keys, and getIndex then returns 0.
        if (fields.get(0).startsWith("REC")) {
            fields.add(0, "0");
        }
        for (int j = 0; j < fields.size(); j++) {
            String field = fields.get(j);
            if (INDEX.equals(keys[j])) {
                // Non-numeric text here, or in the address type and body length fields, throws
                // NumberFormatException from the constructor.
                params.put(keys[j], Integer.parseInt(field));
            } else if (STATUS.equals(keys[j])) {
                // True only for exactly "REC READ", and "REC UNREAD" or any other status gives
                // false.
                params.put(keys[j], REC_READ.equals(field));
            } else if (ADDRESS_TYPE.equals(keys[j]) || BODY_LEN.equals(keys[j])) {
                params.put(keys[j], Integer.parseInt(field));
            } else {
                params.put(keys[j], field);
            }
        }
        this.text = body;
    }

    /**
     * When a short header leaves a key out, the getters fall back to index 0, read false, and -1
     * for address type and body length.
     */
    public int getIndex() {
        Object obj = params.get(INDEX);
        return obj != null ? (Integer) obj : 0;
    }

    public boolean isRead() {
        Object obj = params.get(STATUS);
        return obj != null ? (Boolean) obj : false;
    }

    public String getAddress() {
        return (String) params.get(ADDRESS);
    }

    public String getAddressText() {
        return (String) params.get(ADDRESS_TEXT);
    }

    public String getServiceCenterTime() {
        // String concatenation turns a missing date or time into the text "null".
        return params.get(SERVICE_DATE) + " " + params.get(SERVICE_TIME);
    }

    public int getAddressType() {
        Object obj = params.get(ADDRESS_TYPE);
        return obj != null ? (Integer) obj : -1;
    }

    public int getBodyLength() {
        Object obj = params.get(BODY_LEN);
        return obj != null ? (Integer) obj : -1;
    }

    public String getText() {
        String s;
        try {

            // Hex pairs become bytes read as big-endian UTF-16, so "0041" gives "A".
            byte[] bytes = BU.convertFromHex(text.trim());

            s = new String(bytes, "UTF-16BE");
        } catch (UnsupportedEncodingException e) {
            s = text;
        }
        return s;
    }

    @Override
    public String toString() {
        // Calls getText, so the body is decoded again on every toString.
        return "Sms{" + "params=" + params + ",\n text=" + getText() + '}';
    }
}
