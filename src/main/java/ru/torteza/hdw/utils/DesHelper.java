/*
 * Static DES-family helpers over raw byte arrays: MACs through javax.crypto.Mac, and unpadded
 * block encryption and decryption through javax.crypto.Cipher. Each call creates and initialises
 * its own Mac or Cipher, so calls share no state. The cipher methods first require non-null data
 * and key whose lengths are multiples of the eight-byte block, and leave any further key checks to
 * the provider.
 */
package ru.torteza.hdw.utils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesHelper {
    private DesHelper() {

    }

    /**
     * Only the len bytes starting at begin are MACed. The algorithm name is looked up across all
     * installed providers, and a range outside data makes Mac.update throw
     * IllegalArgumentException.
     */
    public static byte[] createAnsi919Mac(byte[] key, byte[] data, int begin, int len) throws Exception {
        Mac m = Mac.getInstance("ISO9797Alg3Mac");
        m.init(new SecretKeySpec(key, "DES"));
        m.update(data, begin, len);
        return m.doFinal();

    }

    /**
     * Unlike the other MAC methods, this one needs the provider registered as "BC"; without it
     * getInstance throws NoSuchProviderException.
     */
    public static byte[] createAnsi99Mac(byte[] key, byte[] data, int begin, int len) throws Exception {
        Mac m = Mac.getInstance("DES", "BC");
        m.init(new SecretKeySpec(key, "DES"));
        m.update(data, begin, len);
        return m.doFinal();
    }

    /**
     * Uses the same algorithm as the ranged overload, but covers the whole array in one doFinal
     * call.
     */
    public static byte[] createAnsi919Mac(byte[] key, byte[] data) throws Exception {
        Mac m = Mac.getInstance("ISO9797Alg3Mac");
        m.init(new SecretKeySpec(key, "DES"));
        return m.doFinal(data);
    }

    public static byte[] encryptEcb(byte[] data, byte[] key) throws InvalidKeyException,
            NoSuchAlgorithmException,
            NoSuchProviderException,
            NoSuchPaddingException {

        if (data == null) {
            throw new NullPointerException("Data must be specify");
        }

        // With NoPadding the input must already fill whole eight-byte blocks: 16 bytes pass, while
        // 15 throw here rather than inside the cipher.
        if (data.length % 8 != 0) {
            throw new IllegalArgumentException("Wrong data size");
        }

        if (key == null) {
            throw new NullPointerException("Key must be specify");
        }

        if (key.length % 8 != 0) {
            throw new IllegalArgumentException("Wrong key size");
        }

        Cipher c = Cipher.getInstance("DESede/ECB/NoPadding", "BC");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DES"));
        return c.update(data);
    }

    public static byte[] decryptEcb(byte[] data, byte[] key) throws Exception {
        if (data == null) {
            throw new NullPointerException("Data must be specify");
        }
        if (data.length % 8 != 0) {
            throw new IllegalArgumentException("Wrong data size");
        }
        if (key == null) {
            throw new NullPointerException("Key must be specify");
        }
        if (key.length % 8 != 0) {
            throw new IllegalArgumentException("Wrong key size");
        }
        Cipher c = Cipher.getInstance("DESede/ECB/NoPadding", "BC");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DES"));
        return c.update(data);
    }

    public static byte[] encrypt(byte[] data, byte[] key) throws Exception {
        if (data == null) {
            throw new NullPointerException("Data must be specify");
        }
        if (data.length % 8 != 0) {
            throw new IllegalArgumentException("Wrong data size");
        }
        if (key == null) {
            throw new NullPointerException("Key must be specify");
        }
        if (key.length % 8 != 0) {
            throw new IllegalArgumentException("Wrong key size");
        }
        Cipher c = Cipher.getInstance("DES/CBC/NoPadding", "BC");
        // The IV is a fixed eight bytes of zeros, so the same key and data always give the same
        // output.
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DES"), new IvParameterSpec(new byte[8]));
        return c.update(data);
    }


}
