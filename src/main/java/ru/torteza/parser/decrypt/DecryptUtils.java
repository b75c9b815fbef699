/*
 * Reads a whole file as Base64 text, decodes it in memory and returns an OpenSSLPBEInputStream
 * over the decoded bytes, keyed by the given password.
 */
package ru.torteza.parser.decrypt;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import javax.xml.bind.DatatypeConverter;

public final class DecryptUtils {

    private static final String ALGORITHM = "PBEWITHMD5AND256BITAES-CBC-OPENSSL";

    private DecryptUtils() {
        // restrict instantiation
    }

    public static InputStream decrypt(final File file, final String password) throws IOException {
        // A null or empty password is rejected before the file is opened.
        if (password == null || password.isEmpty()) {
            throw new IOException("Password is not set");
        }
        final byte[] base64Data;
        try (final RandomAccessFile f = new RandomAccessFile(file.getAbsolutePath(), "r")) {
            base64Data = new byte[(int) f.length()];
            f.readFully(base64Data);
        }

        final byte[] hexData = DatatypeConverter.parseBase64Binary(new String(base64Data));

        final ByteArrayInputStream arrayStream = new ByteArrayInputStream(hexData);

        // The algorithm constant and an iteration count of 1 are passed along with the password as
        // a char array.
        return new OpenSSLPBEInputStream(arrayStream, ALGORITHM, 1, password.toCharArray());
    }

}
