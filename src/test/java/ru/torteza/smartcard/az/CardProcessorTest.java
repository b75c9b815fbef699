/*
 * Runs CardProcessor against a simulated card reached through a proxy CardReader. It reads the
 * card after the key check, then confirms that a wrong key and a refused write both end in
 * HardwareException. The card answers each known command with a fixed response and anything else
 * with 6A82, so the processor's command bytes must match exactly. The key check passes only if the
 * processor sends the same cryptogram the card computed in its constructor from KEY and the
 * challenge.
 */
package ru.torteza.smartcard.az;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

import ru.torteza.hdw.dev.crd.APDUResponse;
import ru.torteza.hdw.dev.crd.CardReader;
import ru.torteza.hdw.dev.crd.IcApi;
import ru.torteza.hdwbridge.HardwareException;
import ru.torteza.input.model.InputElement;
import ru.torteza.io.utils.BU;

public class CardProcessorTest {

    private static final String KEY = "00112233445566778899AABBCCDDEEFF";
    private static final String CHALLENGE = "0102030405060708";

    /**
     * A Baylan card: application 4242, key 5 checks the challenge's 3DES cryptogram, files EF01..EF06
     * hold 48 bytes of their number each.
     */
    private static class BaylanCard implements IcApi {
        /**
         * The hex cryptogram the card expects in the key check, fixed for each instance.
         */
        private final String cryptogram;
        /**
         * Number of the last selected file, used to fill the next read.
         */
        private int file;

        BaylanCard() throws Exception {
            // The 16-byte key becomes a 24-byte triple-DES key by repeating its first 8 bytes.
            byte[] k = BU.convertFromHex(KEY + KEY.substring(0, 16));
            Cipher c = Cipher.getInstance("DESede/CBC/NoPadding");
            // Uses a zero IV and no padding. The 8-byte challenge is exactly one DES block, so the
            // cryptogram is also 8 bytes.
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "DESede"), new IvParameterSpec(new byte[8]));
            cryptogram = BU.toHexString(c.doFinal(BU.convertFromHex(CHALLENGE)));
        }

        @Override
        public byte[] getATR() {
            return BU.convertFromHex("3B021450");
        }

        @Override
        public APDUResponse transmit(byte[] apdu) {
            String cmd = BU.toHexString(apdu);
            String answer = "6A82";
            if (cmd.equals("00A4000C024242")) {
                answer = "9000";
            } else if (cmd.equals("0084000000")) {
                answer = CHALLENGE + "9000";
            } else if (cmd.equals("0082000508" + cryptogram)) {
                answer = "9000";
            } else if (cmd.startsWith("00A4000C02EF0")) {
                // The select command is seven bytes long, so byte 6 is the file's low byte:
                // selecting EF03 sets file to 3.
                file = apdu[6];
                answer = "9000";
            } else if (cmd.equals("00B0000000")) {
                // Each of the 48 spaces becomes the file number as two hex digits, so file 3 reads
                // as 48 bytes of 03 followed by the 9000 status.
                answer = String.format("%48s", "").replace(" ", String.format("%02X", file)) + "9000";
            }
            return new APDUResponse(BU.convertFromHex(answer));
        }
    }

    @Test
    public void readsABaylanCardAfterItsKeyCheck() throws Exception {
        final IcApi card = new BaylanCard();
        CardReader reader = (CardReader) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{CardReader.class}, (proxy, method, args) -> method.getName().equals("getIcApi") ? card : null);
        Map<String, String> params = new HashMap<>();
        params.put(CardProcessor.KEY, KEY);
        params.put(CardProcessor.KEY_ID, "5");

        Map<String, String> read = new HashMap<>();
        for (InputElement e : new CardProcessor().execute(reader, "read", params).getElements()) {
            read.put(e.getKey(), e.getValue());
        }
        assertEquals("Baylan", read.get(CardProcessor.CARD_TYPE));
        StringBuilder image = new StringBuilder();
        for (int i = 1; i <= 6; i++) {
            // The expected image is the six files in order, each 48 bytes of its own number.
            image.append(String.format("%48s", "").replace(" ", "0" + i));
        }
        assertEquals(image.toString(), read.get(CardProcessor.DATA_READ));

        // Changing every 0 to 1 gives a different key, so the cryptogram no longer matches and the
        // card answers 6A82.
        params.put(CardProcessor.KEY, KEY.replace('0', '1'));
        try {
            new CardProcessor().execute(reader, "read", params);
            fail("a wrong key must not read the card");
        } catch (HardwareException expected) {
        }

        params.put(CardProcessor.KEY, KEY);
        // 576 zero hex digits make 288 bytes, the size of the six 48-byte files.
        params.put(CardProcessor.DATA_WRITE, String.format("%576s", "").replace(' ', '0'));
        try {
            // this card answers 6A82 to every UPDATE BINARY
            new CardProcessor().execute(reader, "write", params);
            fail("the card refused the write");
        } catch (HardwareException expected) {
        }
    }
}
