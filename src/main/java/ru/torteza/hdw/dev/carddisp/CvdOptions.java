/*
 * Immutable set of dispenser settings: main and reject section capacities and the reject timeout.
 * CvdSection builds it from the XML configuration, and CardDispenserFactory builds it from
 * params.properties or falls back to fixed values.
 */
package ru.torteza.hdw.dev.carddisp;

/** Опции работы кардридера
 *
 */
public class CvdOptions {
    /** Вместимость основной кассеты */
    private final int mainBoxCapacity;
    /** Вместимость кассеты отбракованных карт */
    private final int rejectBoxCapacity;
    /** Максимальное время задержки карты в сотсояние отбракованной */
    private final int rejectTimeout;

    /**
     * No validation here; the factory passes only digit strings parsed to non-negative values,
     * while CvdSection passes whatever readInt returns.
     */
    public CvdOptions(int mainBoxCapacity, int rejectBoxCapacity, int rejectTimeout) {
        this.mainBoxCapacity = mainBoxCapacity;
        this.rejectBoxCapacity = rejectBoxCapacity;
        this.rejectTimeout = rejectTimeout;
    }

    public int getMainBoxCapacity() {
        return mainBoxCapacity;
    }

    public int getRejectBoxCapacity() {
        return rejectBoxCapacity;
    }

    public int getRejectTimeout() {
        return rejectTimeout;
    }

    @Override
    public String toString() {
        return "CvdOptions{" + "mainBoxCapacity=" + mainBoxCapacity + ", rejectBoxCapacity=" + rejectBoxCapacity + ", rejectTimeout=" + rejectTimeout + '}';
    }

}
