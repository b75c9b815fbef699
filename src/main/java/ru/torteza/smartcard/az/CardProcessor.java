/*
 * Reads and writes utility-company smart cards through a card reader. Each call fetches the
 * reader's IcApi, lets ProcessorFactory probe the card for a supported application, and hands the
 * work to the returned CompanyProcessor, so the card is probed again for every read, write,
 * process or card-type request. execute dispatches on the function name "read" or "write" and logs
 * the request with key values masked. A failure in any step is wrapped in HardwareException.
 */
package ru.torteza.smartcard.az;

import java.util.HashMap;
import java.util.Map;

import ru.torteza.hdw.dev.crd.CardReader;
import ru.torteza.hdw.dev.crd.CardReaderException;
import ru.torteza.hdw.dev.crd.IcApi;
import ru.torteza.hdwbridge.HardwareException;
import ru.torteza.hdwbridge.sc.BaseSmartCardProcessor;
import ru.torteza.hdwbridge.sc.CardOperation;
import ru.torteza.input.model.Data;
import ru.torteza.io.utils.BU;

public class CardProcessor extends BaseSmartCardProcessor {

    public static final String TAG = "Card";

    //Параметры запроса
    public static final String KEY_ID = "#key-id";
    /**
     * Together with KEY_ID, the only request values that maskParams hides before logging.
     */
    public static final String KEY = "#key";

    //Параметры ответа
    public static final String CARD_NUMBER = "cardNumber";
    public static final String DATA_READ = "data-from-card";
    //Данные записи
    public static final String DATA_WRITE = "data-to-card";
    public static final String CARD_TYPE = "#card-type";
    //Параметры запроса
    public static final String PARAM_EL = "el";
    public static final String REPEAT_PAYMENT = "repeat_payment";
    public static final String TOKEN = "token";
    public static final String ATTR_RECEIPT = "receipt";
    /**
     * Logged at the start of every execute call and returned by getVersion.
     */
    private static final String VERSION = "1.0.5";

    @Override
    public Data execute(CardReader cr, String func, Map<String, String> data) throws HardwareException {
        try {
            log.info("CardProcessor");
            log.info("    Version: " + VERSION);
            log.info("    Cardreader: " + cr.getClass().getCanonicalName());
            log.info("    Function  : " + func);
            // Logs a masked copy, so the caller's map keeps the real key values for the processor.
            log.info("    Params    : " + maskParams(data));
            if ("read".equals(func)) {
                return read(cr, data);
            } else if ("write".equals(func)) {
                return write(cr, data);
            }
        } catch (Exception ex) {
            log.error("CardProcessor error", ex);
            throw new HardwareException(ex);
        }
        // Reached only when func is neither "read" nor "write", null included; this throw sits
        // outside the try, so it is not wrapped.
        throw new HardwareException("Not defined function: " + func);
    }

    public Data read(CardReader cr, Map<String, String> data) throws HardwareException {
        try {
            final IcApi icApi = getIcApi(cr);
            log.info("Card ATR: " + BU.toString(icApi.getATR()));
            // Tries the card applications in a fixed order and returns the first one the card
            // accepts; a card that matches none surfaces as an exception that is wrapped below.
            final CompanyProcessor processor = ProcessorFactory.selectApplication(icApi);
            log.info("Select card application: " + processor);
            return processor.read(data);
        } catch (Exception ex) {
            throw new HardwareException(ex);
        }
    }

    public Data write(CardReader cr, Map<String, String> data) throws HardwareException {
        try {
            final IcApi icApi = getIcApi(cr);
            final CompanyProcessor processor = ProcessorFactory.selectApplication(icApi);
            log.info("Select card application: " + processor);
            return processor.write(data);
        } catch (Exception ex) {
            throw new HardwareException(ex);
        }
    }

    @Override
    public Data process(CardReader cr, CardOperation operation) throws HardwareException {
        // A CardOperation is always handled as a write, with its parameters as the request map.
        return write(cr, operation.getParams());
    }

    @Override
    public String getVersion() {
        return VERSION;
    }

    public String getCardType(CardReader cr) throws HardwareException {
        try {
            final IcApi icApi = getIcApi(cr);
            final CompanyProcessor processor = ProcessorFactory.selectApplication(icApi);
            return processor.getCompanyName();
        } catch (Exception ex) {
            throw new HardwareException(ex);
        }
    }

    /**
     * Returns null for null input; otherwise returns a HashMap copy in which the KEY and KEY_ID
     * values, if present, are replaced by ***, leaving other entries unchanged.
     */
    private static Map<String, String> maskParams(final Map<String, String> data) {
        if (data == null) {
            return null;
        }
        final Map<String, String> copy = new HashMap<String, String>(data);
        if (copy.containsKey(KEY)) {
            copy.put(KEY, "***");
        }
        if (copy.containsKey(KEY_ID)) {
            copy.put(KEY_ID, "***");
        }
        return copy;
    }

    /**
     * Rejects a reader without IcApi, so callers receive a HardwareException rather than a null.
     */
    private IcApi getIcApi(final CardReader cr) throws CardReaderException, HardwareException {
        final IcApi icApi = cr.getIcApi();
        if (icApi == null) {
            throw new HardwareException("The device does not have IcApi");
        }
        return icApi;
    }
}
