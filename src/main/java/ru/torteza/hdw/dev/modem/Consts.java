/*
 * Named constants grouped by prefix: modem activity states, SMS modes, memory types and SMS
 * storage identifiers.
 */
package ru.torteza.hdw.dev.modem;

public class Consts {
    
    public static final int CPASS_READY = 0;
    public static final int CPASS_NOTREADY = 1;
    public static final int CPASS_UNKNOWN = 2;
    public static final int CPASS_DIAL = 3;
    public static final int CPASS_CALL = 4;
    public static final int CPASS_SLEEP = 5;
    
    public static final int SMS_MODE_TEXT = 0;
    public static final int SMS_MODE_PDU = 1;
    
    public static final int MEMORY_TYPE_RD = 0;
    public static final int MEMORY_TYPE_WS = 1;
    public static final int MEMORY_TYPE_RS = 2;
    
    /**
     * Storage identifiers are two-letter strings, not ints like the other groups, so they are
     * compared and passed as text.
     */
    public static final String STORAGE_SIM = "SM";
    public static final String STORAGE_ME = "ME";
    public static final String STORAGE_TA = "TA";
    public static final String STORAGE_REPORTS = "SR";
    public static final String STORAGE_BROADCAST = "BM";
    public static final String STORAGE_ANY_ME ="MT";
}
