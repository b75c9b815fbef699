/*
 * Immutable set of a dispenser model's limits and feature bits, as loaded by
 * CashDispenserFactory.createDescriptor from a properties file.
 */
package ru.torteza.hdw.dev.cashdisp;

/**
 * Дескриптор диспенсера
 */
public class CashDispenserDescriptor {
    /**
     * Поддержка уведомлений о выдаче
     */
    public static final int FEATURE_PAYOUT_NOTIFY = 0x1;
    /**
     * The two dispense limits come from the payout.count.box and payout.count.total properties.
     */
    private final int features, boxCapacity, rejectBoxCapacity, boxCount, boxDispenseCount, totalDispenseCount;

    public CashDispenserDescriptor(int features, int boxCapacity, int rejectBoxCapacity, int boxCount, int boxDispenseCount, int totalDispenseCount) {
        this.features = features;
        this.boxCapacity = boxCapacity;
        this.rejectBoxCapacity = rejectBoxCapacity;
        this.boxCount = boxCount;
        this.boxDispenseCount = boxDispenseCount;
        this.totalDispenseCount = totalDispenseCount;
    }


    /**
     * True when any bit of the given mask is set in features; with features 0x1,
     * isFeatureSupport(FEATURE_PAYOUT_NOTIFY) computes 1 & 1 = 1, so it returns true.
     */
    public final boolean isFeatureSupport(int feature) {
        return (getFeatures() & feature) > 0;
    }

    public int getFeatures() {
        return features;
    }

    public int getBoxCapacity() {
        return boxCapacity;
    }

    public int getRejectBoxCapacity() {
        return rejectBoxCapacity;
    }

    public int getBoxCount() {
        return boxCount;
    }

    public int getBoxDispenseCount() {
        return boxDispenseCount;
    }

    public int getTotalDispenseCount() {
        return totalDispenseCount;
    }
}
