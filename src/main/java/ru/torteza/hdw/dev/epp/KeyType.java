/*
 * Two kinds of keys: master keys and work keys.
 */
package ru.torteza.hdw.dev.epp;

public enum KeyType
{
    MasterKey, WorkKey
}
