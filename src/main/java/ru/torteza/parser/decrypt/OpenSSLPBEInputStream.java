package ru.torteza.parser.decrypt;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * Plain text of data that "openssl enc" encrypted with a password: the header "Salted__" and an
 * 8-byte salt, then the cipher text. The key and IV come from the password and salt by the given
 * PBE algorithm of a JCE provider (BouncyCastle's PBEWITHMD5AND256BITAES-CBC-OPENSSL is openssl's
 * aes-256-cbc with MD5 key derivation).
 */
class OpenSSLPBEInputStream extends InputStream {

    private static final byte[] MAGIC = "Salted__".getBytes();
    private static final int SALT_SIZE = 8;

    private final InputStream in;

    OpenSSLPBEInputStream(InputStream in, String algorithm, int iterationCount, char[] password) throws IOException {
        byte[] header = new byte[MAGIC.length + SALT_SIZE];
        int read = 0;
        while (read < header.length) {
            int n = in.read(header, read, header.length - read);
            if (n < 0) {
                throw new IOException("Encrypted data is too short");
            }
            read += n;
        }
        if (!Arrays.equals(MAGIC, Arrays.copyOf(header, MAGIC.length))) {
            throw new IOException("Encrypted data has no salt header");
        }
        byte[] salt = Arrays.copyOfRange(header, MAGIC.length, header.length);
        try {
            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.DECRYPT_MODE,
                    SecretKeyFactory.getInstance(algorithm).generateSecret(new PBEKeySpec(password)),
                    new PBEParameterSpec(salt, iterationCount));
            this.in = new CipherInputStream(in, cipher);
        } catch (GeneralSecurityException ex) {
            throw new IOException("Can not decrypt with " + algorithm, ex);
        }
    }

    @Override
    public int read() throws IOException {
        return in.read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return in.read(b, off, len);
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
