/*
 * Identifies which company application a card carries by trying selection commands in a fixed
 * order, and builds the CompanyProcessor for the first one the card accepts. Each failed attempt,
 * whether a status error or a reader exception, is logged and the next one is tried. If all four
 * fail, selectApplication throws IllegalArgumentException. The returned processor uses the same
 * IcApi that carried the selection.
 */
package ru.torteza.smartcard.az;

import org.apache.log4j.Logger;

import ru.torteza.hdw.dev.crd.APDUResponse;
import ru.torteza.hdw.dev.crd.CardReaderException;
import ru.torteza.hdw.dev.crd.IcApi;
import ru.torteza.io.utils.BU;
import ru.torteza.smartcard.az.azersu.BaylanProcessor;
import ru.torteza.smartcard.az.azersu.ElectromedProcessor;
import ru.torteza.smartcard.az.azersu.MetlabProcessor;
import ru.torteza.smartcard.az.socar.AzeriqazProcessor;

public class ProcessorFactory {
    public static final String TAG = "Card";
    private static Logger log = Logger.getLogger("cardreader");

    public static CompanyProcessor selectApplication(IcApi icApi)
            throws CardReaderException {
        CompanyProcessor processor;
        try {
            // The first accepted application wins, so once one succeeds the card is not tried
            // against the later ones.
            selectApp(icApi, false, 0x4242);
            log.info("... ok. Baylan application was selected");
            processor = new BaylanProcessor(icApi);
        } catch (Exception ex) {
            log.info("... Baylan error: " + ex.getMessage());
            try{
                // Metlab is the only attempt sent with noData true, and the value taken from its
                // response is passed to MetlabProcessor.
                String el = selectApp(icApi, true, 0x4d4d);
                log.info("... ok. Metlab application was selected");
                processor = new MetlabProcessor(icApi, el);
            } catch (Exception ex0) {
                log.info("... Metlab error: " + ex0.getMessage());
                try{
                    selectApp(icApi, false, 0x4e4e);
                    log.info("... ok. Electromed application was selected");
                    processor = new ElectromedProcessor(icApi);
                } catch (Exception ex1) {
                    log.info("... Electromed error: " + ex1.getMessage());
                    try {
                        // The Azeriqaz attempt uses the overload that sends a fixed command
                        // sequence instead of a single application id.
                        selectApp(icApi);
                        log.info("... ok. Azeriqaz application was selected");
                        processor = new AzeriqazProcessor(icApi);
                    } catch (Exception ex2) {
                        log.info("... Azeriqaz error: " + ex2.getMessage());
                        log.error("Application didn't selected. Abort operation.");
                        // The exception carries no message; the reason appears only in the log
                        // lines above.
                        throw new IllegalArgumentException();
                    }
                }
            }
        }
        return processor;
    }

    /**
     * Sends one selection command built from app. It returns a non-null marker when the response
     * carries data and null otherwise. Any status other than APDU_OK throws SelectExeption, apart
     * from the Metlab case noted below.
     */
    private static String selectApp(IcApi icApi, boolean noData, int app) throws CardReaderException, SelectExeption {
        // For app 0x4242 and noData false, the command is "00a4000c024242"; noData true puts "00"
        // in place of "0c", and the two app bytes are written as uppercase hex.
        final String strRequest = "00a400" + (noData ? "00" : "0c") + "02" +
                String.format("%02X", (app >> 8) & 255) +
                String.format("%02X", app & 255);
        log.info("Select:" + strRequest);
        APDUResponse apduResponse;
        apduResponse = icApi.transmit(BU.convertFromHex(strRequest));
        // Metlab may also answer 0x6116 on select
        if(apduResponse.getSW() != CompanyProcessor.APDU_OK && !(app== 0x4d4d && apduResponse.getSW() == (short)0x6116)) {
            // Masking with 0xffff passes the status to BU.toHex as a non-negative int.
            throw new SelectExeption("sw=" + BU.toHex(apduResponse.getSW() & 0xffff));
        }
        final byte[] data = apduResponse.getData();
        System.out.println("el: " + BU.toHexString(data));
        return data != null ? "STRING" : null;
    }

    /**
     * Sends five fixed commands in order and stops at the first one whose status is not APDU_OK,
     * so every command must succeed for the selection to count. selectApplication ignores the
     * returned value.
     */
    private static String selectApp(IcApi icApi) throws CardReaderException, SelectExeption {
        final String[] strRequest = {"00A4000002".concat("3F00"), "00A4000002".concat("7D10"), "00C000001C", "00A4000002".concat("7D11"), "00C000000B"};
        for (String request : strRequest) {
            log.info("Select:" + request);
            APDUResponse apduResponse;
            apduResponse = icApi.transmit(BU.convertFromHex(request));
            apduResponse.toString();
            if(apduResponse.getSW() != CompanyProcessor.APDU_OK) {
                throw new SelectExeption("sw=" + BU.toHex(apduResponse.getSW() & 0xffff));
            }
        }

        return "OK";
    }

    /**
     * Checked exception for a rejected selection; it carries only the status text and is caught
     * inside selectApplication.
     */
    private static final class SelectExeption extends Exception {

        public SelectExeption(String message) {
            super(message);
        }
    }
}
