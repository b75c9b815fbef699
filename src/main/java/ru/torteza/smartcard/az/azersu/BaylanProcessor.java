/*
 * Reads and writes a card as six 48-byte files, after a challenge–response authentication. Both
 * read(Map) and write(Map) authenticate first, using the key id and hex key from the parameters or
 * the defaults. They then call the byte-level read() or write(byte[]), which select files 1 to 6
 * in turn on the shared IcApi and stop at the first failed select. read(Map) reports the 288 bytes
 * as one unspaced hex string, and write(Map) accepts the same form in "data-to-card". Any
 * exception raised inside their try blocks is rethrown wrapped in HardwareException.
 */
package ru.torteza.smartcard.az.azersu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

import ru.torteza.hdw.dev.crd.APDUResponse;
import ru.torteza.hdw.dev.crd.CardReaderException;
import ru.torteza.hdw.dev.crd.IcApi;
import ru.torteza.input.model.Data;
import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.actions.hdw.HardwareException;
import ru.torteza.io.utils.BU;
import ru.torteza.smartcard.az.EncryptionHelper;

public class BaylanProcessor extends AsarsuProcessor {

    private static final String CARD_NAME = "BAYLAN";

    /**
     * Single reader channel for every command. Each read or write command acts on the file chosen
     * by the select just before it, so the select and data commands must stay paired in that
     * order.
     */
    private final IcApi icApi;
    private final String name;

    public BaylanProcessor(IcApi icApi) {
        this.icApi = icApi;
        this.name = "Baylan";
    }

    @Override
    public Data read(Map<String, String> parameters) throws HardwareException {
        try {
            // Authentication must pass before any file access. getKeyId parses a decimal number,
            // so key id 0x85 is passed as "-123", while "133" throws NumberFormatException, which
            // the catch below wraps.
            boolean auth = authenticate(icApi, getKeyId(parameters), getKey(parameters));
            if (!auth) {
                throw new HardwareException("Authentication is not passed");
            }

            List<InputElement> list = new ArrayList<InputElement>();
            list.add(new InputElement("#card-type", "#card-type", name));
            // For this card type el is always null; the other processors fill it from the card.
            list.add(new InputElement("el", "el", null));

            byte[] dataFromCard = read();
            // Spaces are stripped, so 288 bytes become 576 contiguous hex characters.
            list.add(new InputElement("data-from-card", "data-from-card", BU.toHexString(dataFromCard).replace(" ", "")));
            list.add(new InputElement("sc-card-type", "sc-card-type", CARD_NAME));

            return new Data(list);
        } catch (Exception ex) {
            throw new HardwareException(ex);
        }
    }

    @Override
    public Data write(Map<String, String> parameters) throws HardwareException {
        String value = parameters.get("data-to-card");
        // The parameter is checked before any card traffic, so a missing value sends no command at
        // all.
        if (value == null) {
            throw new HardwareException("Parameter data-to-card not found");
        }
        try {
            boolean auth = authenticate(icApi, getKeyId(parameters), getKey(parameters));
            if (!auth) {
                throw new HardwareException("Authentication is not passed");
            }

            // The hex must decode to exactly 288 bytes, or write(byte[]) rejects it before
            // anything is selected.
            byte[] data = BU.convertFromHex(value);
            write(data);

            return new Data(new ArrayList<InputElement>());
        } catch (Exception ex) {
            throw new HardwareException(ex);
        }
    }

    @Override
    public String toString() {
        return "BaylanProcessor{" +
                "name=" + name +
                '}';
    }

    public byte[] read() throws CardReaderException {
        log.info("Read card");
        byte[] cmdSelect = BU.convertFromHex("00 A4 00 0c 02 EF ff");
        // 288 = 6 files × 48 bytes. File i lands at offset (i-1)*48; for example, file 3 fills
        // bytes 96..143.
        byte[] data = new byte[288];

        for (byte i=1; i<=6; i++) {
            // The last byte of the select command is replaced by the file number, so the six
            // selects differ only in that byte (01 to 06).
            cmdSelect[6] = i;
            APDUResponse response = icApi.transmit(cmdSelect);
            if (response.getSW() != (short) 0x9000) {
                log.error("Error read file EF 0" + i + ": " + response);
                // A failed select throws away the files already read, and the method returns null
                // instead of a partial buffer.
                data = null;
                break;
            } else {
                //read
                response = icApi.transmit(BU.convertFromHex("00 B0 00 00 00"));
                log.info("Read file EF 0" + i + ": " + response.getData().length + ":  " + BU.toHexString(response.getData()));
                System.arraycopy(response.getData(), 0, data, (i-1) * 48, response.getData().length);
            }
        }

        return data;
    }

    /**
     * Precondition: exactly 288 bytes. A failed SELECT or write stops the loop at that file with
     * IllegalStateException, and earlier files stay written.
     */
    public void write(byte[] data) throws CardReaderException {
        log.info("Write data");
        if (data == null || data.length != 288)
            throw new IllegalArgumentException("Wrong data length");

        byte[] cmdSelect = BU.convertFromHex("00 A4 00 0c 02 EF ff");
        byte[] cmdWrite;
        for (byte i=1; i<=6; i++) {
            cmdSelect[6] = i;
            APDUResponse response = icApi.transmit(cmdSelect);
            if (response.getSW() != (short) 0x9000) {
                log.error("Open file EF 0" + i + " ERROR: " + response);
                throw new IllegalStateException("Open file EF 0" + i + " ERROR: " + response);
            } else {

                // For file 1, only data[16..47] is written, starting at file offset 0x10. Bytes
                // 0..15 of the input are never sent.
                if (i == 1) {
                    byte[] dataWrite = Arrays.copyOfRange(data, 16, 48);
                    // 00 d6 00 10 20 [32* XX]
                    cmdWrite = new byte[5 + dataWrite.length];
                    cmdWrite[0] = 0x00;
                    cmdWrite[1] = (byte)0xd6;
                    cmdWrite[2] = 0x00;
                    cmdWrite[3] = 0x10;
                    // 0x10+0x10 = 0x20 = 32, which matches the 32-byte slice copied in below.
                    cmdWrite[4] = 0x10+0x10;
                    System.arraycopy(dataWrite, 0, cmdWrite, 5, dataWrite.length);
                }
                else {
                    // For files 2–6, the whole 48-byte slice is written from offset 0. For
                    // example, i=4 sends data[144..191] with length byte 0x30 = 48.
                    byte[] dataWrite = Arrays.copyOfRange(data, (i-1) * 48, i * 48);
                    // 00 d6 00 00 30 [48* XX]
                    cmdWrite = new byte[5 + dataWrite.length];
                    cmdWrite[0] = 0x00;
                    cmdWrite[1] = (byte)0xd6;
                    cmdWrite[2] = 0x00;
                    cmdWrite[3] = 0x00;
                    cmdWrite[4] = 0x30;
                    System.arraycopy(dataWrite, 0, cmdWrite, 5, dataWrite.length);
                }

                log.info("Write file EF 0" + i + ": cmd : " + BU.toString(cmdWrite));
                // write
                response = icApi.transmit(cmdWrite);
                log.info("    result: " + response);
                if (response.getSW() != (short) 0x9000) {
                    // A rejected write stops here, and files with smaller numbers stay updated.
                    throw new IllegalStateException("Write file EF 0" + i + " ERROR: " + response);
                }
            }
        }
    }

    /**
     * Requests a challenge and encrypts its data with the key via EncryptionHelper. It then sends
     * the result in a second command whose byte 3 holds the key id. It returns true only if that
     * second command gets status 0x9000. If the challenge is refused, it returns false without
     * sending the second command.
     */
    public boolean authenticate(IcApi icApi, Byte keyId, byte[] key) throws Exception {
        boolean authenticate = false;

        // If either value is missing, both are replaced, so a supplied key without a key id is
        // discarded too.
        if (keyId == null || key == null) {
            keyId = (byte)0x85;
            // default key (placeholder)
            key = new byte[16];
        }

        String cmdGetChallenge = "00 84 00 00 00";
        log.info("Get chellenge: " + cmdGetChallenge);
        APDUResponse resAuth = icApi.transmit(BU.convertFromHex(cmdGetChallenge));
        log.info("GHALLENGE:  " + resAuth);
        if (resAuth.getSW() == (short) 0x9000) {
            byte[] encDataAuth = EncryptionHelper.encryptText(resAuth.getData(), key);
            String getAuthCmd = "00 82 00 FF 08 F1 F2 F3 F4 F5 F6 F7 F8";
            byte[] getAuthCmdBuf = BU.convertFromHex(getAuthCmd);
            // The first 8 encrypted bytes overwrite the F1..F8 filler at offsets 5..12, so the
            // ciphertext must be at least 8 bytes long.
            System.arraycopy(encDataAuth, 0, getAuthCmdBuf, 5, 8);
            getAuthCmdBuf[3] = keyId;
            resAuth = icApi.transmit(getAuthCmdBuf);
            log.info("Response:  " + resAuth);

            authenticate = (resAuth.getSW() == (short) 0x9000);
            log.info("Authenticate: " + authenticate);
        }
        return authenticate;
    }

    private Byte getKeyId(Map<String, String> parameters) {
        String keyId = parameters.get("#key-id");
        // Decimal only, in the range -128..127. An absent parameter gives null, which makes
        // authenticate use the defaults.
        return keyId != null ? Byte.parseByte(keyId) : null;
    }

    /**
     * A key that is not valid hex throws IllegalArgumentException rather than switching
     * authentication to the default key id and key.
     */
    private byte[] getKey(Map<String, String> parameters) {
        String value = parameters.get("#key");
        if (value != null) {
            try {
                return Hex.decodeHex(value.toCharArray());
            } catch (DecoderException ex) {
                throw new IllegalArgumentException("Get key error", ex);
            }
        }
        return null;
    }
}
