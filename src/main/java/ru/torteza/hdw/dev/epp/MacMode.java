/*
 * The three MAC computation modes a CryptoApi mac call accepts.
 */
package ru.torteza.hdw.dev.epp;

public enum MacMode
{
    X9_9, X9_19, ISO_9797Alg1
}
