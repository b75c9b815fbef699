/*
 * Identifies a device by class number, type string and number, with getters and a debug toString.
 * It defines no equals or hashCode, so two instances compare by identity.
 */
package ru.torteza.hdw;

public class DeviceId {

    private final short deviceClass;

    private final String type;

    private final short number;

    public DeviceId(short deviceClass, String type, short number) {
        this.deviceClass = deviceClass;
        this.type = type;
        this.number = number;
    }

    public short getDeviceClass() {
        return deviceClass;
    }

    public String getType() {
        return type;
    }

    public short getNumber() {
        return number;
    }

    @Override
    public String toString() {
        return "DeviceId{" +
                "deviceClass=" + deviceClass +
                ", type=" + type +
                ", number=" + number +
                '}';
    }
}
