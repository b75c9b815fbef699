/*
 * Source of device UIDs, asked for by length: 16 or 24.
 */
package ru.torteza.hdw.dev.epp;

public interface UIDStore
{
    int LEN16 = 16;
    int LEN24 = 24;
    
    byte[] getUID(int len);
}
