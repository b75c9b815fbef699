/*
 * Reads and writes a 256-byte card file after two checks: a challenge–response authentication,
 * then a PIN check whose input comes from the card's own "el" file. read(Map) and write(Map) both
 * run authenticate, log the serial number and run pinVerify, in that order, before touching the
 * data. A failure at any step throws, and the exception is wrapped in HardwareException. The data
 * file is transferred as a one-byte block at offset 0 and a 255-byte block at offset 1. read(Map)
 * reports both the data and the el bytes as space-separated hex pairs via dataFormater.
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

public class ElectromedProcessor extends AsarsuProcessor {

    private static final String CARD_NAME = "ELECTROMED";

    /**
     * Shared channel. The select-then-read and select-then-write pairs below must not be
     * interleaved with other commands on it.
     */
    private final IcApi icApi;
    private final String name;

    public ElectromedProcessor(IcApi icApi) {
        this.icApi = icApi;
        this.name = "Elektromed";
    }

    @Override
    public Data read(Map<String, String> parameters) throws HardwareException {
        try {
            boolean auth = authenticate(icApi, getKeyId(parameters), getKey(parameters));
            if (!auth) {
                throw new HardwareException("Authentication is not passed");
            }

            // The serial number is only logged. getSerialNumber throws if its command is refused,
            // though, so such a card aborts here before the PIN check.
            log.info("Serial " + BU.toHexString(getSerialNumber()));

            // Uses the same #key-id and #key as authentication. Only the defaults differ (0x84
            // there, 0x83 here) when either parameter is missing.
            boolean pinVerified = pinVerify(icApi, getKeyId(parameters), getKey(parameters));
            if (!pinVerified) {
                throw new HardwareException("Pin verify is not passed");
            }

            List<InputElement> list = new ArrayList<InputElement>();

            // Block 0 fills data[0] and block 1 fills data[1..255], giving the 256 bytes that are
            // formatted below.
            byte[] dataFromCard = read();
            list.add(new InputElement("data-from-card", "data-from-card", dataFormater(BU.toHexString(dataFromCard))));
            list.add(new InputElement("#card-type", "#card-type", name));
            // el is read from the card a second time here, after pinVerify has already read it
            // once.
            list.add(new InputElement("el", "el", dataFormater(BU.toHexString(getEl()))));
            list.add(new InputElement("sc-card-type", "sc-card-type", CARD_NAME));

            return new Data(list);
        } catch (Exception ex) {
            throw new HardwareException(ex);
        }
    }

    @Override
    public Data write(Map<String, String> parameters) throws HardwareException {
        String value = parameters.get("data-to-card");
        if (value == null) {
            throw new HardwareException("Parameter data-to-card not found");
        }
        try {
            boolean auth = authenticate(icApi, getKeyId(parameters), getKey(parameters));
            if (!auth) {
                throw new HardwareException("Authentication is not passed");
            }

            // The same serial check and ordering as in read(Map) run before any data is written.
            log.info("Serial " + BU.toHexString(getSerialNumber()));

            boolean pinVerified = pinVerify(icApi, getKeyId(parameters), getKey(parameters));
            if (!pinVerified) {
                throw new HardwareException("Pin verify is not passed");
            }

            // Must decode to between 1 and 256 bytes. An empty result is rejected by
            // write(byte[]), and a longer one overflows its 256-byte buffer.
            byte[] data = BU.convertFromHex(value);
            write(data);

            return new Data(new ArrayList<InputElement>());
        } catch (Exception ex) {
            throw new HardwareException(ex);
        }
    }


    @Override
    public String toString() {
        return "ElectromedProcessor{" +
                "name=" + name +
                '}';
    }

    private byte[] read() throws CardReaderException{
        log.info("Read card");

        String cmdSelect = "00 A4 00 0c 02 45 31";
        byte[] cmdSelectBA = BU.convertFromHex(cmdSelect);
        // 256 = 1 byte from block 0 + 255 bytes from block 1.
        byte[] data = new byte[256];

        log.info(">> Select file " + BU.toHexString(cmdSelectBA));
        APDUResponse response = icApi.transmit(cmdSelectBA);
        if(response.getSW()==(short) 0x9000){
            log.info("<< Select file OK");
            // read block #0
            response = icApi.transmit(BU.convertFromHex("00 B0 00 00 01"));
            log.info("<< Read block #0 : "+response.getData().length+":  "+BU.toHexString(response.getData()));
            if (response.getSW() != (short) 0x9000) {
                throw new CardReaderException("Error read block #0: "+ response);
            }
            // Block 0 has a length byte of 01, so only its first data byte is kept.
            data[0] = response.getData()[0];

            // read block #1
            response = icApi.transmit(BU.convertFromHex("00 B0 00 01 FF"));
            log.info("<< Read block #1 : "+response.getData().length+":  "+BU.toHexString(response.getData()));
            if (response.getSW() != (short) 0x9000) {
                throw new CardReaderException("Error read block #1: "+ response);
            }

            // The block 1 data is copied starting at index 1, so 255 returned bytes fill
            // data[1..255].
            System.arraycopy(response.getData(), 0, data, 1, response.getData().length);

        }else{
            log.error("Error select file : " + response );
            // A failed select returns null here rather than throwing, unlike write.
            data = null;
        }
        return data;
    }

    private void write(byte[] data) throws CardReaderException {
        log.info("Write data");
        // Data longer than 256 bytes is not caught here. It makes the arraycopy below throw before
        // any command is sent.
        if(data==null || data.length== 0){
            throw new IllegalArgumentException("Wrong data length");
        }

        // Pads to 256 bytes. For example, 10 input bytes occupy 0..9 and zeros fill 10..255, so
        // block 1 still sends 255 bytes.
        byte[] dataWrite = new byte[256];
        Arrays.fill(dataWrite, (byte) 0x0);
        System.arraycopy(data, 0, dataWrite, 0, data.length);

        String cmdSelect = "00 A4 00 0c 02 45 31";
        byte[] cmdSelectBA = BU.convertFromHex(cmdSelect);
        log.info(">> Select file " + BU.toHexString(cmdSelectBA));
        APDUResponse response = icApi.transmit(cmdSelectBA);
        if(response.getSW()==(short) 0x9000){
            log.info("<< Select file OK");

            byte[] cmdWrite;

            for (int i=0;i<2;i++){
                // Block 1 needs a 5-byte header plus 255 data bytes, 260 in total. For block 0
                // this buffer is replaced by a 6-byte command.
                cmdWrite = new byte[5+dataWrite.length-1];
                if(i==0) {
                    cmdWrite = new byte[5 + 1];
                }
                cmdWrite[0]=0x00;  //CLA
                cmdWrite[1]=(byte)0xd6;  //INS
                cmdWrite[2]=0x00;  //P1

                if(i==0) {
                    // Block 0 is written at offset 0 with length 01, carrying only dataWrite[0].
                    cmdWrite[3]=0x00;
                    cmdWrite[4]=(byte)0x01;
                    cmdWrite[5]=dataWrite[0];
                }else{
                    // Offset 01 and length FF (255) match the block 1 read, so a read followed by
                    // a write round-trips the same layout.
                    cmdWrite[3]=0x01;
                    cmdWrite[4]=(byte)0xFF;
                    System.arraycopy(dataWrite, 1, cmdWrite, 5, dataWrite.length-1);
                }
                 log.info(">> Write block # "+i+" : " + BU.toHexString((cmdWrite)));

                response = icApi.transmit(cmdWrite);
                log.info("<< Result: "+response);
                if (response.getSW() != (short) 0x9000) {
                    // A rejection of block 1 leaves block 0 already written.
                    throw new CardReaderException("Can't write data to cart: "+ response);
                }
            }
        }else{
            log.error("<< Error select file : " + response );
            throw new CardReaderException("Error select file : " + response );
        }
    }

    /**
     * Requests a challenge (last byte 08) and encrypts its data with the key via EncryptionHelper.
     * It then sends the first 8 encrypted bytes in a second command whose byte 3 holds the key id.
     * It returns true only if that second command gets status 0x9000, and false without a second
     * command if the challenge is refused.
     */
    private boolean authenticate(IcApi icApi, Byte keyId, byte[] key) throws Exception {
        boolean authenticate = false;

        log.info("Authenticate");

        if (keyId == null || key == null) {
            // If either value is missing, both are replaced, so a supplied key alone is ignored.
            keyId = (byte)0x84;
            // default key (placeholder)
            key = new byte[16];
        }

        //algorithm
        // cmd[0] - get Challenge random data
        // cmd[1] - encrypt random data
        // cmd[2] - authenticate based on encrypted random data

        // random data
        String cmdGetChallenge = "00 84 00 00 08";
        log.info(">> Get challenge: " + cmdGetChallenge);
        APDUResponse resAuth = icApi.transmit(BU.convertFromHex(cmdGetChallenge));
        log.info("<< GHALLENGE:  " + resAuth);

        if (resAuth.getSW() == (short) 0x9000) {
            // encrypt
            byte[] encDataAuth = EncryptionHelper.encryptText(resAuth.getData(), key);
            String getAuthCmd = "00 82 00 FF 08 F1 F2 F3 F4 F5 F6 F7 F8";
            byte[] getAuthCmdBuf = BU.convertFromHex(getAuthCmd);
            // Overwrites the F1..F8 filler at offsets 5..12, so the ciphertext must be at least 8
            // bytes long.
            System.arraycopy(encDataAuth, 0, getAuthCmdBuf, 5, 8);
            getAuthCmdBuf[3] = keyId;

            // send encrypted data
            log.info(">> Encryption transmit");
            resAuth = icApi.transmit(getAuthCmdBuf);
            log.info("<< Response:  " + resAuth);

            authenticate = (resAuth.getSW() == (short) 0x9000);
            log.info("Authenticate: " + authenticate);
        }
        return authenticate;
    }

    /**
     * No challenge is requested here. The encrypted input is built from the last four bytes of the
     * el file via extensionCihazNo, and is then sent in one command. Returns true only if that
     * command gets status 0x9000.
     */
    private boolean pinVerify(IcApi icApi, Byte keyId, byte[] key) throws Exception {
        boolean authenticate = false;
        log.info("Pin verify");
        if (keyId == null || key == null) {
            keyId = (byte)0x83;
            // default key (placeholder)
            key = new byte[16];
        }

        //algorithm
        //  cmd Encryption param
        //  cmd get response

        byte[] data = getEl();

        // encrypt
        byte[] encDataAuth = EncryptionHelper.encryptText(extensionCihazNo(data), key);
        // As in authenticate, the first 8 encrypted bytes replace the F1..F8 filler and byte 3
        // takes the key id.
        String pinCheckCmd = "00 20 00 FF 08 F1 F2 F3 F4 F5 F6 F7 F8";
        byte[] pinCheckCmdBuf = BU.convertFromHex(pinCheckCmd);
        System.arraycopy(encDataAuth, 0, pinCheckCmdBuf, 5, 8);
        pinCheckCmdBuf[3] = keyId;

        // send encrypted data
        log.info(">> Check pin");
        APDUResponse resAuth = icApi.transmit(pinCheckCmdBuf);
        log.info("<< Check pin response:  " + resAuth);

        authenticate = (resAuth.getSW() == (short) 0x9000);
        log.info("Pin verify: " + authenticate);

        return authenticate;
    }

    private byte[] getSerialNumber() throws CardReaderException {
        log.info("Get serial number");
        // A refused command throws instead of returning null, so callers never log an empty serial
        // number.
        String cmdGetSerial = "80 f6 00 00 08";
        byte[] snCmd = BU.convertFromHex(cmdGetSerial);
        log.info(">> " + BU.toString(snCmd));
        APDUResponse resAuth = icApi.transmit(snCmd);
        log.info("<< " + resAuth);
        if (resAuth.getSW() != (short) 0x9000) {
            throw new CardReaderException("Can't read serial number: " + resAuth);
        }

        log.info("<< Serial number: " + BU.toHexString(resAuth.getData()));

        return resAuth.getData();
    }

    private byte[] getEl() throws CardReaderException {
        log.info("Get El param");

        // Selects the el file. read(Map) and pinVerify both depend on this select succeeding
        // before the read that follows.
        String cmdSelect = "00 A4 00 0C 02 45 49";
        byte[] cmdSelectBA = BU.convertFromHex(cmdSelect);
        log.info(">> Select el " + BU.toHexString(cmdSelectBA));
        APDUResponse response = icApi.transmit(cmdSelectBA);
        if (response.getSW() != (short) 0x9000) {
            log.error("Error select el : " + response);
            throw new CardReaderException("Error select el : " + response);
        } else {
            log.info("<< Selected OK");
            log.info(">> Read el");
            // Requests 12 (0x0C) bytes. When 12 arrive, extensionCihazNo uses bytes 8..11.
            response = icApi.transmit(BU.convertFromHex("00 B0 00 00 0C"));
            if (response.getSW() != (short) 0x9000) {
                log.error("Error read el : " + response);
                throw new CardReaderException("Error read el : " + response);
            }
        }

        log.info("<< el: " + response);
        return response.getData();
    }

    private Byte getKeyId(Map<String, String> parameters) {
        String keyId = parameters.get("#key-id");
        // Decimal only: key id 0x84 would be "-124", and "132" throws NumberFormatException.
        return keyId != null ? Byte.parseByte(keyId) : null;
    }

    /**
     * Malformed hex, such as the odd-length "ABC", throws IllegalArgumentException instead of
     * falling back to the default key id and key.
     */
    private byte[] getKey(Map<String, String> parameters) {
        String value = parameters.get("#key");
        if (value != null) {
            try {
                return Hex.decodeHex(value.toCharArray());
            } catch (DecoderException ex) {
                throw new IllegalArgumentException("Cant get key", ex);
            }
        }
        return null;
    }

    /**
     * Builds 8 bytes: the last four input bytes, then the same four XOR 0x0F, which flips only
     * each low nibble. Example: ... 12 34 56 78 gives 12 34 56 78 1D 3B 59 77. The input needs at
     * least 4 bytes.
     */
    private static byte[] extensionCihazNo(byte[] cihazNo) {
        byte[] newCihazNo = {
                (byte)((int)cihazNo[cihazNo.length - 4 ] & 0xFF),
                (byte)((int)cihazNo[cihazNo.length - 3 ] & 0xFF),
                (byte)((int)cihazNo[cihazNo.length - 2 ] & 0xFF),
                (byte)((int)cihazNo[cihazNo.length - 1] & 0xFF),
                (byte)(((int)cihazNo[cihazNo.length - 4] ^ (int)0xF) & 0xFF),
                (byte)(((int)cihazNo[cihazNo.length - 3] ^ (int)0xF) & 0xFF),
                (byte)(((int)cihazNo[cihazNo.length - 2] ^ (int)0xF) & 0xFF),
                (byte)(((int)cihazNo[cihazNo.length - 1] ^ (int)0xF) & 0xFF),
        };

        return newCihazNo;
    }
}
