/*
 * Contract for one card application: read and write take parameter maps and return Data, and
 * getCompanyName identifies the application. The constants hold company name strings and the
 * status word a card response must carry to count as success.
 */
package ru.torteza.smartcard.az;

import java.util.Map;

import ru.torteza.input.model.Data;
import ru.torteza.input.model.advanced.actions.hdw.HardwareException;

public interface CompanyProcessor {
    String BAYLAN = "Baylan";
    String ELEKTROMED = "Elektromed";
    String ASARSU = "azersu";
    String AZERIQAZ = "Azeriqaz";
    String SOCAR = "az";
    String METLAB = "Metlab";
    /**
     * Compared with APDUResponse.getSW in ProcessorFactory; it is stored as a short to match
     * getSW, so its signed value is negative.
     */
    short APDU_OK = (short) 0x9000;

    Data read(Map<String, String> data) throws HardwareException;

    Data write(Map<String, String> params) throws HardwareException;

    String getCompanyName();
}
