/*
 * Names the three kinds of keys, each printing as its short label.
 */
package ru.torteza.hdw.dev.epp;

public enum KeyTag
{
    /**
     * For example, MacKey.toString() returns "MAC", not the constant name.
     */
    PinKey("PIN"), MacKey("MAC"), EncryptKey("ENCRYPT");
    private final String name;

    private KeyTag(String name)
    {
        this.name = name;
    }

    @Override
    public String toString()
    {
        return name;
    }
}
