/*
 * A contactless card with sector authentication, block read and write, and value-block operations,
 * all supplied by a reader-specific subclass; this class adds only a fixed card type and the
 * constant values callers pass into those methods.
 */
package ru.torteza.hdw.dev.crd.contactless;

import ru.torteza.hdw.dev.crd.CardReaderException;

public abstract class MifareClassic extends ContactlessCard {
    /**
     * Values for the keyType argument of authenticateKey and authenticateE2.
     */
    public static final int KEY_TYPE_A = 96;
    public static final int KEY_TYPE_B = 97;

    /**
     * Values for the type given to the constructor and returned by getType.
     */
    public static final int TYPE_CLASSIC_1k = 1;
    public static final int TYPE_CLASSIC_4k = 4;

    /**
     * Values for the operation argument of valueOperation.
     */
    public static final int PICC_DECREMENT = 192;
    public static final int PICC_INCREMENT = 193;
    public static final int PICC_RESTORE = 194;

    private final int type;

    public int getType() {
        return type;
    }

    public MifareClassic(byte[] uid, int type) {
        super(uid);
        this.type = type;
    }

    public abstract void authenticateKey(int keyType, byte[] key, int sector) throws CardReaderException;

    public abstract void authenticateE2(int keyType, int keyIndex, int sector) throws CardReaderException;
    /**
     * логические данные
     */

    public abstract byte[] readData(int block) throws CardReaderException;

    public abstract void writeData(int block, byte[] data) throws CardReaderException;

    public abstract void valueOperation(int operation, int block, byte[] value, int transferBlock) throws CardReaderException;
}
