/*
 * Holds numeric device class constants, short string codes, and lookups on them. getCode maps only
 * the bill and coin acceptor and dispenser classes to codes and returns null for every other
 * class. asStr and asTitleStr read localized names from the package's messages bundle and fall
 * back to "unknown".
 */
package ru.torteza.hdw;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

public class DeviceClass {
    public static final short IPP_PRINTER = 1;
    public static final short KKM_PRINTER = 2;
    public static final short BILL_ACCEPTOR = 3;
    public static final short COIN_ACCEPTOR = 4;
    public static final short WATCHDOG = 5;
    public static final short MODEM = 6;
    public static final short CARD_READER = 7;
    public static final short ENCRYPTED_PIN_PAD = 8;
    public static final short BARCODE_SCANNER = 10;
    public static final short PROXIMITY_READER = 11;
    public static final short TOUCH_SCREEN = 13;
    public static final short CARD_DISPENSER = 15;
    public static final short BILL_DISPENSER = 16;
    public static final short COIN_DISPENSER = 18;
    public static final short DISPLAY = 19;
    public static final short SENSORS = 20;
    public static final short IO_CONTROLLER = 21;
    /**
     * The class numbers are not in order and leave gaps: 9, 12 and 14 are unused, POS printer is 0
     * and unknown is 99.
     */
    public static final short COFFEE_DISPENSER = 17;
    public static final short POS_PRINTER = 0;
    public static final short UNKNOWN = 99;

    public static final String CARD_READER_S = "crd";
    public static final String BILL_ACCEPTOR_S = "bvr";
    public static final String COIN_ACCEPTOR_S = "cvr";
    public static final String WATCHDOG_S = "wdt";
    public static final String IO_CONTROLLER_S = "ioc";
    public static final String BILL_DISPENSER_S = "bdm";
    public static final String COIN_DISPENSER_S = "cdm";
    public static final String BARCODE_S = "bar";
    public static final String SENSORS_S = "snr";
    public static final String MODEM_S = "mod";
    public static final String PINPAD_S = "epp";
    public static final String CARD_DISPENSER_S = "cvd";
    public static final String POS_PRINTER_S = "pos";
    public static final String KKM_PRINTER_S = "kkm";

    /**
     * Loaded once at class initialization. If the bundle is missing, getBundle throws, class
     * initialization fails, and every later use of DeviceClass fails too.
     */
    private static final ResourceBundle bundle = ResourceBundle.getBundle(DeviceClass.class.getPackage().getName() + ".messages");

    private static final Map<Short, String> map = new HashMap<Short, String>();

    static {
        map.put(BILL_ACCEPTOR, BILL_ACCEPTOR_S);
        map.put(COIN_ACCEPTOR, COIN_ACCEPTOR_S);
        map.put(BILL_DISPENSER, BILL_DISPENSER_S);
        map.put(COIN_DISPENSER, COIN_DISPENSER_S);
    }

    /**
     * The short is boxed to Short to match the keys. For example, getCode(3) gives "bvr", while
     * getCode(7) gives null even though CARD_READER_S exists.
     */
    public static String getCode(short deviceClass) {
        return map.get(deviceClass);
    }

    /**
     * Builds the key from the number, so BILL_ACCEPTOR looks up "class.3". A missing key throws
     * inside the try and leaves "unknown".
     */
    public static String asStr(short deviceClass) {
        String key = "class." + deviceClass;
        String s = "unknown";
        try {
            s = bundle.getString(key);
        } catch (Exception ignored) {
        }
        return s;
    }

    /**
     * Takes an int, unlike asStr. Class 16 looks up "class.title.16" and falls back the same way.
     */
    public static String asTitleStr(int deviceClass) {
        String key = "class.title." + deviceClass;
        String s = "unknown";
        try {
            s = bundle.getString(key);
        } catch (Exception ignored) {
        }
        return s;
    }
}
