/*
 * Immutable serializable snapshot of one device's state: a short device-class code plus integer
 * error and warning codes, all fixed at construction and exposed only through getters.
 */
package slat.model;

import java.io.Serializable;

/**
 * Состояние устройства
 */
public class DeviceState implements Serializable
{
    /**
     * A fixed serialVersionUID keeps previously serialized instances readable as long as the
     * fields stay compatible.
     */
    static final long serialVersionUID = 1L;

    /**
     * Device-class codes for the constructor's deviceClass argument. The set skips 9, 12 and 14,
     * which no constant here defines.
     */
    public static final short POS_PRINTER     = 0;
    public static final short IPP_PRINTER     = 1;
    public static final short KKM_PRINTER     = 2;
    public static final short BILL_ACCEPTOR   = 3;
    public static final short COIN_ACCEPTOR   = 4;
    public static final short WATCHDOG        = 5;
    public static final short MODEM           = 6;
    public static final short CARD_READER     = 7;
    public static final short ENCRYPTED_PIN_PAD  = 8;
    public static final short BARCODE_SCANNER = 10;
    public static final short PROXIMITY_READER = 11;
    public static final short TOUCH_SCREEN    = 13;
    public static final short CARD_DISPENSER    = 15;
    public static final short BILL_DISPENSER = 16;
    public static final short COFFEE_DISPENSER = 17;
    public static final short COIN_DISPENSER   = 18;
    public static final short DISPLAY         = 19;
    public static final short SENSORS         = 20;

    /**
     * Тип устройства
     */
    private final short deviceClass;

    public short getDeviceClass() {
        return deviceClass;
    }

    public int getError() {
        return error;
    }

    public int getWarning() {
        return warning;
    }

    /**
     * Код ошибки
     */
    private final int error;
    /**
     * Код предупреждения
     */
    private final int warning;

    /**
     * Nothing checks that deviceClass matches one of the constants, so any short is stored as
     * given.
     */
    public DeviceState(short deviceClass, int error, int warning) {
        this.deviceClass = deviceClass;
        this.error = error;
        this.warning = warning;
    }

    @Override
    public String toString()
    {
        return "DeviceState{" + "deviceClass=" + deviceClass + ", error=" + error + ", warning=" + warning + '}';
    }
}
