/*
 * Supplies fixed 16- and 24-long UIDs from two strings given at construction. The constructor
 * checks both strings first, so getUID needs no further checks.
 */
package ru.torteza.hdw.dev.epp;

public class TextUIDStore implements UIDStore
{
    private final String uid16;
    private final String uid24;

    public TextUIDStore(String uid16, String uid24)
    {
        // Null checks come before the length checks, so a null value raises NullPointerException,
        // not IllegalArgumentException.
        if (uid16 == null)
            throw new NullPointerException("uid16");

        // String.length() counts characters, so "exactly 16" means a string of 16 characters.
        if (uid16.length() != LEN16)
            throw new IllegalArgumentException("uid16 must have size "+LEN16+
                " bytes");

        if (uid24 == null)
            throw new NullPointerException("uid24");
        
        if (uid24.length() != LEN24)
            throw new IllegalArgumentException("uid24 must have size "+LEN24+
                " bytes");

        this.uid16 = uid16;
        this.uid24 = uid24;
    }

    @Override
    public byte[] getUID(int len)
    {
        byte[] bytes;

        switch (len)
        {
            // getBytes() encodes with the platform default charset. Each call returns a new array,
            // so callers cannot change the stored strings.
            case LEN16: bytes = uid16.getBytes(); break;
            case LEN24: bytes = uid24.getBytes(); break;
            // Any other length, such as 8 or 32, is rejected.
            default: throw new IllegalArgumentException("lenght must be "
                +LEN16+" or "+LEN24+" bytes");
        }

        return bytes;
    }
}
