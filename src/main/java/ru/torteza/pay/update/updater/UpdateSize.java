package ru.torteza.pay.update.updater;

import java.util.List;

/**
 * What an update has to load: the total size, the number of files and their names.
 */
public class UpdateSize {
    private final int totalSize;
    private final int count;
    private final List<String> files;

    public UpdateSize(int totalSize, int count, List<String> files) {
        this.totalSize = totalSize;
        this.count = count;
        this.files = files;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public int getCount() {
        return count;
    }

    public List<String> getFiles() {
        return files;
    }
}
