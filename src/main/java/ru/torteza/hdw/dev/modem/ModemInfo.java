/*
 * Immutable result of Modem.init: device information plus the IMEI and IMSI.
 */
package ru.torteza.hdw.dev.modem;

import ru.torteza.hdw.handling.DeviceInfo;

public class ModemInfo {

    private final DeviceInfo deviceInfo;
    /**
     * Held as long because 15-digit identifiers exceed int: 999999999999999 is far above
     * 2147483647.
     */
    private final long imei;
    private final long imsi;

    public ModemInfo(DeviceInfo deviceInfo, long imei, long imsi) {
        this.deviceInfo = deviceInfo;
        this.imei = imei;
        this.imsi = imsi;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public long getImei() {
        return imei;
    }

    public long getImsi() {
        return imsi;
    }

    @Override
    public String toString() {
        return "ModemInfo{" + "deviceInfo=" + deviceInfo + ", imei=" + imei + ", imsi=" + imsi + '}';
    }

}
