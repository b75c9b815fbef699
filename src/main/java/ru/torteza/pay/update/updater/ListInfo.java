/*
 * Value object describing the store's list.xml, so that two readings of the list can be compared.
 */
package ru.torteza.pay.update.updater;

/**
 * CRC32, size and modification time of the store's list.xml; two are equal when the list has not
 * changed.
 */
public class ListInfo {
    private final long crc;
    private final int size;
    private final long mtime;

    public ListInfo(long crc, int size, long mtime) {
        this.crc = crc;
        this.size = size;
        this.mtime = mtime;
    }

    public long getCrc() {
        return crc;
    }

    public int getSize() {
        return size;
    }

    public long getMtime() {
        return mtime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ListInfo)) {
            return false;
        }
        ListInfo other = (ListInfo) o;
        // All three fields must match, so a list with the same content but a new mtime counts as
        // changed.
        return crc == other.crc && size == other.size && mtime == other.mtime;
    }

    @Override
    public int hashCode() {
        // Leaves mtime out, which still keeps equal objects hashing equal, because equals also
        // needs crc and size to match. For example, crc 5 and size 10 give 5*31+10 = 165.
        return (int) (crc ^ (crc >>> 32)) * 31 + size;
    }

    @Override
    public String toString() {
        return "ListInfo{" + "crc=" + crc + ", size=" + size + ", mtime=" + mtime + '}';
    }
}
