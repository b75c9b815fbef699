/*
 * Holds one glyph's bitmap together with the one-byte alias under which it is loaded into the
 * printer; an alias equal to NOT_LOAD (zero) marks the glyph as not loaded.
 */
package ru.torteza.pay.device.printerV2.pos.fonts;

import ru.torteza.pay.util.BU;

public class CharacterBitmapEntry {

    /** не загружен */
    public static final byte NOT_LOAD = 0;

    /** псевдоним */
    private byte alias = NOT_LOAD;

    /** битовая маска */
    private final byte[] bitMap;

    public CharacterBitmapEntry(byte[] bitMap) {
        this.bitMap = bitMap;
    }

    public void setAlias(byte alias) {
        this.alias = alias;
    }

    public byte getAlias() {
        return alias;
    }

    public byte[] getBitMap() {
        return bitMap;
    }

    /**
     * Builds a one-character string from the alias byte using the platform default charset.
     */
    public String getAliasAsString() {
        return new String(new byte[]{alias});
    }

    public boolean isLoad() {
        return alias != NOT_LOAD;
    }

    @Override
    public String toString() {
        return "CharacterBitmapEntry{" +
                "alias=" + alias +
                ", bitMap=" + BU.toHexString(bitMap) +
                '}';
    }
}
