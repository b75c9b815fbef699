package ru.torteza.hdw.dev.epp;

/**
 * Block cipher modes a crypto call can be asked to use.
 */
public enum EncryptMode
{
    ECB, CBC
}
