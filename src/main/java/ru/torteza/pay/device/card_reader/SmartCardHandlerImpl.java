/*
 * Runs named smart card functions against the reader given at construction, through the
 * SmartCardProcessor kept in CardProcessorStore. The processor's data is wrapped in a Response
 * with both codes 0, and the processor's own HardwareException is rethrown as the input-model
 * HardwareException.
 */
package ru.torteza.pay.device.card_reader;

import java.util.Map;

import ru.torteza.hdw.dev.crd.CardReader;
import ru.torteza.hdwbridge.sc.SmartCardProcessor;
import ru.torteza.input.model.Data;
import ru.torteza.input.model.advanced.actions.hdw.HardwareException;
import ru.torteza.input.model.advanced.actions.hdw.SmartCardHandler;
import ru.torteza.input.model.advanced.actions.request.Response;
import ru.torteza.pay.app.Logger;

public class SmartCardHandlerImpl implements SmartCardHandler {

    private CardReader cardReader;

    public SmartCardHandlerImpl(CardReader cardReader) {
        if (cardReader == null) {
            throw new NullPointerException("CardReader is null");
        }

        this.cardReader = cardReader;
    }

    public String getCardCompanyName() {
        // The empty default survives only if the store lookup throws; a company name that was
        // never set comes back as null.
        String cName = "";
        try {
            cName = CardProcessorStore.getInstance().getCompanyName();
        } catch (Exception ignore) {
            /* NOP */
        }
        Logger.e("Card company name = "+cName);
        return cName;
    }

    @Override
    public Response<Data> execute(String func, Map<String, String> data) throws HardwareException {
        SmartCardProcessor scp = CardProcessorStore.getInstance().getProcessor();
        // The processor is looked up on every call, so one set in the store after construction is
        // used; if none is set, the call fails before the reader is touched.
        if (scp == null) {
            throw new HardwareException("SmartCardProcessor is not set");
        }

        try {
            return new Response<Data>(0, 0, scp.execute(cardReader, func, data));
        } catch (ru.torteza.hdwbridge.HardwareException e) {
            throw new HardwareException(e);
        }
    }
}
