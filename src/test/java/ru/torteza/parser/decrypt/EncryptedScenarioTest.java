/*
 * Encrypts a gzipped scenario as the class comment describes, writes it as an .enc file, and
 * checks that ScenarioStore reads it only when given the right password.
 */
package ru.torteza.parser.decrypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.security.Security;
import java.util.Base64;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.torteza.parser.ParseException;
import ru.torteza.parser.adv.ScenarioStore;

/**
 * An encrypted (.enc) scenario is read with its password: base64 of "openssl enc" data
 * (Salted__, salt, aes-256-cbc with MD5 key derivation) of the gzipped XML.
 */
public class EncryptedScenarioTest {

    /**
     * Password-based AES-256-CBC with OpenSSL's MD5 key derivation, provided by BouncyCastle;
     * storeDecryptsWithPassword registers that provider before encrypt is called.
     */
    static final String ALGORITHM = "PBEWITHMD5AND256BITAES-CBC-OPENSSL";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds the file body: the Salted__ marker, the 8 random salt bytes, then the cipher text,
     * all in MIME base64, which breaks lines every 76 characters. The iteration count of 1 matches
     * a single pass of the key derivation.
     */
    static byte[] encrypt(byte[] plain, String password) throws Exception {
        byte[] salt = new byte[8];
        new SecureRandom().nextBytes(salt);
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance(ALGORITHM).generateSecret(
                new PBEKeySpec(password.toCharArray())), new PBEParameterSpec(salt, 1));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("Salted__".getBytes(StandardCharsets.US_ASCII));
        out.write(salt);
        out.write(cipher.doFinal(plain));
        return Base64.getMimeEncoder().encode(out.toByteArray());
    }

    @Test
    public void storeDecryptsWithPassword() throws Exception {
        // Needed before Cipher.getInstance can find ALGORITHM; adding a provider that is already
        // present leaves the provider list unchanged.
        Security.addProvider(new BouncyCastleProvider());
        ByteArrayOutputStream gz = new ByteArrayOutputStream();
        try (GZIPOutputStream zip = new GZIPOutputStream(gz)) {
            zip.write("<scenario begin='secret'><screen id='secret' type='info'><field key='k'>hidden</field></screen></scenario>"
                    .getBytes(StandardCharsets.UTF_8));
        }
        // The name joins the scenario id 7 and the locale's language ru.
        Files.write(new File(tmp.getRoot(), "7_ru.enc").toPath(), encrypt(gz.toByteArray(), "pa55"));

        assertEquals("secret", new ScenarioStore(tmp.getRoot()).getScenario(7, new Locale("ru"), "pa55").getBegin());
        try {
            new ScenarioStore(tmp.getRoot()).getScenario(7, new Locale("ru"), "wrong");
            fail("a wrong password gives no scenario");
        } catch (ParseException expected) {
        }
        try {
            // The same file, asked for through the two-argument call, which takes no password.
            new ScenarioStore(tmp.getRoot()).getScenario(7, new Locale("ru"));
            fail("without a password .enc files are not read");
        } catch (ParseException expected) {
        }
    }
}
