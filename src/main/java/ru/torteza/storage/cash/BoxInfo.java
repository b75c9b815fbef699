/*
 * Immutable description of a box: a type code, an optional capacity, a bitmask of FEATURE_ flags,
 * a minimum filling and a dispensing accuracy. isFeatureSupport tests bits of that mask, and
 * toString renders the type and features through StoreMsg.
 */
package ru.torteza.storage.cash;

public class BoxInfo {

    /** Тип бокса: Основной */
    public static final int TYPE_ACC_MAIN = 0;
    /** Тип бокса: Переработчик */
    public static final int TYPE_ACC_RECYCLER = 1;
    /** Тип бокса: Защитный */
    public static final int TYPE_ACC_JAMM = 2;

    /** Тип бокса: Выдачи */
    public static final int TYPE_DISP_MAIN = 3;
    /** Тип бокса: Выдачи Reject */
    public static final int TYPE_DISP_REJECT = 4;
    /** Тип бокса: Защитный */
    public static final int TYPE_DISP_JAMM = 5;

    /**
     * Each flag below is a single bit (0x01 to 0x40), and flags combine with |. FEATURE_BASE sets
     * no bit, so isFeatureSupport(FEATURE_BASE) is always false.
     */
    public static final int FEATURE_BASE = 0x00;

    /** Возможность опорожнения */
    public static final int FEATURE_CAN_EMPTY = 0x01;
    /** Возможность загрузки */
    public static final int FEATURE_CAN_REFILL = 0x02;
    /** Возможность дозагрузки */
    public static final int FEATURE_CAN_REFILL_NOT_EMPTY = 0x20;
    /** Бокс выдачи отклоненных на возврат */
    public static final int FEATURE_REJECT_BOX = 0x40;
    /** Поддержка более одной валюты */
    public static final int FEATURE_SUPPORT_MULTI_CURRENCY = 0x08;
    /** Поддержка более одного номинала */
    public static final int FEATURE_SUPPORT_MULTI_DENOMINATION = 0x04;
    public static final int FEATURE_CAN_EDIT_CAPACITY = 0x10;

    private final int type;
    /**
     * Nullable, unlike the other fields, which are primitives.
     */
    private final Integer capacity;
    private final int features;
    private final double minimumFilling;
    private final int dispensingAccuracy;



    public BoxInfo(int type, Integer capacity,  int features) {
        // Defaults both minimum filling and dispensing accuracy to 0.
        this(type, capacity, features, 0, 0);
    }


    public BoxInfo(int type, Integer capacity, int features, double minimumFilling, int dispensingAccuracy) {
        this.type = type;
        this.capacity = capacity;
        this.features = features;
        this.minimumFilling = minimumFilling;
        this.dispensingAccuracy = dispensingAccuracy;
    }

    public int getType() {
        return type;
    }

    public Integer getCapacity() {
        return capacity;
    }

    public int getFeatures() {
        return features;
    }

    public double getMinimumFilling() {
        return minimumFilling;
    }

    public int getDispensingAccuracy() {
        return dispensingAccuracy;
    }

    public boolean isFeatureSupport(int feature){
        // True when any requested bit is set. With features 0x03, CAN_EMPTY and CAN_REFILL give
        // true and CAN_REFILL_NOT_EMPTY (0x20) gives false. A combined query such as 0x22 is also
        // true.
        return (features & feature) != 0;
    }

    @Override
    public String toString() {
        return "BoxInfo{" +
                "type=" + StoreMsg.boxTypeAsStr(type) +
                ", capacity=" + capacity +
                ", features=" + StoreMsg.boxFeaturesAsStr(features) +
                ", minimumFilling=" + minimumFilling +
                ", dispensingAccuracy=" + dispensingAccuracy +
                '}';
    }
}
