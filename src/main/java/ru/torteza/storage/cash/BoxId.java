/*
 * Key for a box built from device class, device number and box number. equals, hashCode and
 * compareTo all use those three fields, so instances work as HashMap keys and sort by class, then
 * device number, then box number.
 */
package ru.torteza.storage.cash;

import ru.torteza.hdw.DeviceId;

public class BoxId implements Comparable<BoxId> {
    public static final short BOX_0 = 0;
    public static final short BOX_1 = 1;
    public static final short BOX_2 = 2;
    public static final short BOX_3 = 3;
    public static final short BOX_4 = 4;
    public static final short BOX_5 = 5;
    public static final short BOX_6 = 6;
    public static final short BOX_7 = 7;
    public static final short BOX_8 = 8;


    private final short deviceClass;
    private final short deviceNumber;
    private final short boxNumber;

    public BoxId(short deviceClass, short deviceNumber, short boxNumber) {
        this.deviceClass = deviceClass;
        this.deviceNumber = deviceNumber;
        this.boxNumber = boxNumber;
    }

    public BoxId(DeviceId deviceId, short boxNumber) {
        // The DeviceId must be non-null because its class and number are read at once.
        this(deviceId.getDeviceClass(), deviceId.getNumber(), boxNumber);
    }

    public short getDeviceClass() {
        return deviceClass;
    }

    public short getDeviceNumber() {
        return deviceNumber;
    }

    public short getBoxNumber() {
        return boxNumber;
    }

    @Override
    public String toString() {
        return "BoxId{" +
                "deviceClass=" + deviceClass +
                ", deviceNumber=" + deviceNumber +
                ", boxNumber=" + boxNumber +
                '}';
    }

    @Override
    public int hashCode() {
        // For (1, 2, 3): 93 + 1 = 94, then 31*94 + 2 = 2916, then 31*2916 + 3 = 90399.
        int hash = 93 + deviceClass;
        hash = 31 * hash + deviceNumber;
        hash = 31 * hash + boxNumber;
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if(this == obj){
            result = true;
        }else if(obj != null && getClass() == obj.getClass()){
            BoxId other = (BoxId)obj;
            if(deviceClass == other.deviceClass && deviceNumber == other.deviceNumber){
                result = boxNumber == other.boxNumber;
            }
        }
        return  result;
    }

    @Override
    public int compareTo(BoxId oth) {
        // Comparison goes field by field, so (1, 9, 9) sorts before (2, 0, 0) because the device
        // class decides first.
        if(deviceClass == oth.getDeviceClass()){
            if(deviceNumber == oth.getDeviceNumber()){
                if(boxNumber == oth.getBoxNumber()){
                    return 0;
                }else{
                    return Short.compare(boxNumber, oth.getBoxNumber());
                }
            }else{
                return Short.compare(deviceNumber, oth.getDeviceNumber());
            }
        }else{
            return Short.compare(deviceClass, oth.getDeviceClass());
        }
    }
}
