/*
 * Immutable, serializable snapshot of the card counts in the main and reject sections of the
 * dispenser. Equality and hashCode use both counts, so two snapshots with the same numbers are
 * interchangeable. FileCounters stores and reloads it through Java object serialization, so its
 * fields and serialVersionUID define the stored file format.
 */
package ru.torteza.hdw.dev.carddisp;

import java.io.Serializable;

/** Данные о состоянии отсека кардридера
 *
 */
public class BoxContent implements Serializable {
    /** Auto generated */
    private static final long serialVersionUID = -2776447357508568651L;
    /** Даные об основной секции */
    private final short mainBoxCount;
    /** Данные о секции отказов */
    private final short rejectBoxCount;

    /** Создание нулевого контейнера */
    public BoxContent() {
        // Zero snapshot; FileCounters.get returns it and writes it back when the file is missing,
        // empty or holds another type.
        this.mainBoxCount = 0;
        this.rejectBoxCount = 0;
    }

    /** Конструктор.
     *
     * @param mainBoxCount Количество карт в основной секции
     * @param rejectBoxCount Количество карт в секции задержанных
     */
    public BoxContent(short mainBoxCount, short rejectBoxCount) {
        // No range check: negative counts are kept as given.
        this.mainBoxCount = mainBoxCount;
        this.rejectBoxCount = rejectBoxCount;
    }

    public short getMainBoxCount() {
        return mainBoxCount;
    }

    public short getRejectBoxCount() {
        return rejectBoxCount;
    }

    @Override
    public String toString() {
        return "BoxContent{" + "mainBoxCount=" + mainBoxCount + ", rejectBoxCount=" + rejectBoxCount + '}';
    }

    @Override
    public int hashCode() {
        // Example: counts 3 and 1 give 7*79+3 = 556, then 556*79+1 = 43925.
        int hash = 7;
        hash = 79 * hash + this.mainBoxCount;
        hash = 79 * hash + this.rejectBoxCount;
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Comparing classes, not instanceof, means a subclass instance never equals a plain
        // BoxContent even with the same counts.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final BoxContent other = (BoxContent) obj;
        if (this.mainBoxCount != other.mainBoxCount) {
            return false;
        }
        if (this.rejectBoxCount != other.rejectBoxCount) {
            return false;
        }
        return true;
    }

}
