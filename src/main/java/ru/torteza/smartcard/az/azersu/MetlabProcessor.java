/*
 * Reads and writes a 160-byte card area with single commands and no authentication; the key
 * parameters are never read. read(Map) reports the data and the card's ATR, both as
 * space-separated hex pairs via dataFormater, with the ATR labelled "el". write(Map) decodes the
 * "data-to-card" hex and sends it zero-padded in one 165-byte command. Exceptions raised inside
 * the try blocks are wrapped in HardwareException.
 */
package ru.torteza.smartcard.az.azersu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import ru.torteza.hdw.dev.crd.APDUResponse;
import ru.torteza.hdw.dev.crd.CardReaderException;
import ru.torteza.hdw.dev.crd.IcApi;
import ru.torteza.input.model.Data;
import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.actions.hdw.HardwareException;
import ru.torteza.io.utils.BU;

public class MetlabProcessor extends AsarsuProcessor{

    private static final String CARD_NAME = "METLAB";

    private final IcApi icApi;
    /**
     * The constructor value appears only in toString. read(Map) reports the ATR as "el" instead.
     */
    private String el;
    private final String name;

    public MetlabProcessor(IcApi icApi, String el) {
        this.icApi = icApi;
        this.el = el;
        this.name = "Metlab";
    }

    @Override
    public Data read(Map<String, String> parameters) throws HardwareException {
        try {
            List<InputElement> list = new ArrayList<InputElement>();

            byte[] dataFromCard = read();
            list.add(new InputElement("data-from-card", "data-from-card", dataFormater(BU.toHexString(dataFromCard))));
            list.add(new InputElement("#card-type", "#card-type", name));
            // The ATR returned by getSerialNumber is used as the el value.
            list.add(new InputElement("el", "el", dataFormater(BU.toHexString(getSerialNumber()))));
            list.add(new InputElement("sc-card-type", "sc-card-type", CARD_NAME));

            return new Data(list);
        } catch (Exception ex) {
            throw new HardwareException(ex);
        }
    }

    @Override
    public Data write(Map<String, String> parameters) throws HardwareException {
        // Checked before any card command is sent.
        String value = parameters.get("data-to-card");
        if (value == null) {
            throw new HardwareException("Parameter data-to-card not found");
        }
        try {
            // Must decode to at most 160 bytes, or write(byte[]) throws IllegalArgumentException
            // before transmitting.
            byte[] data = BU.convertFromHex(value);
            write(data);
            return new Data(new ArrayList<InputElement>());
        } catch (Exception ex) {
            throw new HardwareException(ex);
        }
    }


    @Override
    public String toString() {
        return "MetlabProcessor{" +
                "name=" + name +
                ", el=" + el + "}";
    }


    public byte[] getSerialNumber()  throws CardReaderException {
        // No command is sent; the ATR kept by the reader serves as the serial number.
        byte[] data = icApi.getATR();
        log.info("Card serial number: " + BU.toHexString(data));
        return data;
    }

    /**
     * Читает 0xA0 байт данных с карты.
     * @return прочитанные данные или null при ошибке
     */
    public byte[] read() throws CardReaderException{
        log.info("-- Read data from card --");
        // Uses the same 81 00 A0 parameters as write, so both address the same 160 (0xA0) bytes.
        String cmd ="00 B0 81 00 A0";
        byte[] bufCmd = BU.convertFromHex(cmd);
        APDUResponse response=icApi.transmit(bufCmd);

        byte[] data;
        if(response.getSW()==(short) 0x9000){
            log.info("<<<< Read:\t "+response.getData().length+" bytes: "+BU.toHexString(response.getData()));
            // Returned exactly as the card sent it; the length is not compared against 160.
            data = response.getData();
        }else{
            log.error("Error read file."+
                    "sw="+BU.toHex(((int)response.getSW() & 0xFFFF)));
            data = null;
        }
        return data;

    }


    /**
     * Accepts up to 160 bytes. Shorter data is zero-padded inside the 165-byte command (5-byte
     * header plus 160 data bytes). A rejected write is logged and thrown as IllegalStateException.
     */
    public void write(byte[] data) throws CardReaderException {
        log.info("-- Write data to card --");

        if (data == null || data.length > 160) {
            throw new IllegalArgumentException("Wrong data length");
        }

        // 165 = 5-byte header + 160 data bytes. The length byte stays 0xA0 whatever the input
        // length, so the card always receives 160 bytes.
        byte[] bufCmd = new byte[165];
        bufCmd[0] = BU.c(0x00);
        bufCmd[1] = BU.c(0xD6);
        bufCmd[2] = BU.c(0x81);
        bufCmd[3] = BU.c(0x00);
        bufCmd[4] = BU.c(0xA0);
        // For example, 100 input bytes fill positions 5..104, and the rest of the new array is
        // already zero.
        System.arraycopy(data, 0, bufCmd, 5, data.length);
        Arrays.fill(bufCmd, data.length + 5, bufCmd.length -1, (byte)0x00);

        APDUResponse response=icApi.transmit(bufCmd);
        if(response.getSW()==(short) 0x9000){
            // Logged only after the status check, so this line confirms the card accepted the
            // write.
            log.info(">>>> Write\t "+data.length+" bytes: "+BU.toHexString(data));
        }else{
            log.error("Error sw="+BU.toHex(((int)response.getSW() & 0xFFFF)));
            throw new IllegalStateException("Write rejected, sw=" + BU.toHex(((int)response.getSW() & 0xFFFF)));
        }
    }

}
