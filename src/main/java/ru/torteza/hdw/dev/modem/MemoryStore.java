package ru.torteza.hdw.dev.modem;

/**
 * An SMS storage (Consts.STORAGE_*) and what it serves (Consts.MEMORY_TYPE_*).
 */
public class MemoryStore {

    private final String storage;
    private final int type;

    public MemoryStore(String storage, int type) {
        this.storage = storage;
        this.type = type;
    }

    public String getStorage() {
        return storage;
    }

    public int getType() {
        return type;
    }
}
