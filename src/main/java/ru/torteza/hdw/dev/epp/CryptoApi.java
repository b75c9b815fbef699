package ru.torteza.hdw.dev.epp;

/**
 * Crypto functions of a PIN pad held in mode 2; release gives the device back.
 */
public interface CryptoApi extends ReleaseApi {

    byte[] mac(MacMode mode, byte[] data, int length) throws CryptoException;

    byte[] mac(byte[] data, int length) throws CryptoException;

    byte[] encrypt(EncryptMode mode, byte[] data) throws CryptoException;

    byte[] decrypt(EncryptMode mode, byte[] data) throws CryptoException;

    void loadWorkKey(KeyTag keyTag, byte[] key) throws CryptoException;
}
