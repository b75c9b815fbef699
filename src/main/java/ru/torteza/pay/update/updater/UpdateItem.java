package ru.torteza.pay.update.updater;

/**
 * A file of the update store, as list.xml lists it: its path under the store, CRC32, size and
 * modification time.
 */
public class UpdateItem {
    private final String filename;
    private final long crc;
    private final int size;
    private final long mtime;

    public UpdateItem(String filename, long crc, int size, long mtime) {
        this.filename = filename;
        this.crc = crc;
        this.size = size;
        this.mtime = mtime;
    }

    public String getFilename() {
        return filename;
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
    public String toString() {
        return "UpdateItem{" + "filename=" + filename + ", crc=" + crc + ", size=" + size + ", mtime=" + mtime + '}';
    }
}
