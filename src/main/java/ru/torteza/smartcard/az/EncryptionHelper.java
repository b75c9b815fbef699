/*
 * Encrypts raw blocks with Triple DES in CBC mode, using an eight-byte all-zero IV and no padding,
 * after extending a sixteen-byte key to the twenty-four bytes that DESede takes.
 */
package ru.torteza.smartcard.az;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.log4j.Logger;

public class EncryptionHelper {

    private EncryptionHelper() {
        // Throws even when the constructor is reached through reflection, so no instance can be
        // created.
        throw new IllegalAccessError("Utility class");
    }

    public static byte[] encryptText(byte[] input, byte[] key) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        final byte[] myIV = new byte[8];
        // With NoPadding, the input length must be a multiple of eight bytes, such as 16 or 24;
        // any other length makes doFinal throw IllegalBlockSizeException.
        Cipher c3des = Cipher.getInstance("DESede/CBC/NoPadding");
        final SecretKeySpec myKey = new SecretKeySpec(buildKey(key), "DESede");
        IvParameterSpec ivspec = new IvParameterSpec(myIV);
        try {
            c3des.init(Cipher.ENCRYPT_MODE, myKey, ivspec);
        } catch (InvalidAlgorithmParameterException e) {
            Logger.getLogger("pay").error("Encrypt text error", e);
        }
        return  c3des.doFinal(input);
    }

    private static byte[] buildKey(byte[] password) {
            // A sixteen-byte key K1K2 becomes K1K2K1 by appending its first eight bytes; any other
            // length is passed through unchanged and left to the cipher to accept or reject.
            if(password.length == 16) {
                byte[] pass = new byte[24];
                System.arraycopy(password, 0, pass, 0, 16);
                System.arraycopy(password, 0, pass, 16, 8);
                password = pass;
            }
        return password;
    }
}
