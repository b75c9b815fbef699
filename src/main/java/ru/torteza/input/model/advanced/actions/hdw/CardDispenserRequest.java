/*
 * Drives a card dispenser from a script. The task looks up the dispenser handler and either issues
 * a plain dispense or a dispense that reads a barcode, returning a Response with zero error codes.
 * Any failure is thrown as HardwareException, which HardwareAsyncTask turns into its exception
 * handling.
 */
package ru.torteza.input.model.advanced.actions.hdw;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.torteza.input.model.Data;
import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.AdvancedHardwareApi;
import ru.torteza.input.model.advanced.AsyncTask;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionMap;
import ru.torteza.input.model.advanced.actions.request.Response;

public class CardDispenserRequest extends HardwareRequest {

    public static final long serialVersionUID = 0;
    /**
     * Key and title of the element carrying the barcode read during bc-dispense.
     */
    public static final String BARCODE_VALUE_KEY = "#cvd-barcode";
    public static final String FUNC_DISPENSE = "dispense";
    public static final String FUNC_READ_BC_DISPENSE = "bc-dispense";

    public CardDispenserRequest(String function, List<String> params, ActionMap actionMap) {
        super(function, params, actionMap);
    }

    @Override
    protected AsyncTask _getAsyncTask(ActionContext context, Map<String, String> map) {
        return new RequestTask(context, function, map, actionMap);
    }

    private class RequestTask extends HardwareAsyncTask {

        private static final long serialVersionUID = 1L;

        public RequestTask(ActionContext context, String function, Map<String, String> params, ActionMap actionMap) {
            super(context, function, params, actionMap);
        }

        @Override
        public Response<Data> _execute(AdvancedHardwareApi hardwareApi) throws HardwareException {
            // Both functions return zero server and service errors; the plain dispense result
            // carries no elements.
            Response<Data> response;
            CardDispenserHandler cdh = hardwareApi.getCardDispenserHandler();
            if (cdh == null) {
                throw new HardwareException("Card dispenser handler is null");
            }
            ArrayList<InputElement> ieList = new ArrayList<>();
            if (FUNC_DISPENSE.equals(function)) {
                cdh.dispense();
                response = new Response(0, 0, new Data(ieList));
            } else if (FUNC_READ_BC_DISPENSE.equals(function)) {
                System.out.println("Params: " + params);
                // With no params any non-empty value is accepted via ".+". With exactly one param,
                // its value is the pattern and its key is ignored; two or more are rejected.
                String regex = ".+";
                if (params.size() == 1) {
                    regex = params.values().iterator().next();
                } else if (params.size() > 1) {
                    throw new HardwareException("Too many params for this function");
                }
                String value = cdh.dispenseBarcode(regex);
                System.out.println("Barcode value");
                // The barcode goes back under BARCODE_VALUE_KEY so the success action can read it
                // from its context.
                ieList.add(new InputElement(BARCODE_VALUE_KEY, BARCODE_VALUE_KEY, value));
                response = new Response(0, 0, new Data(ieList));
            } else {
                // An unrecognised function fails the task rather than returning an error code.
                throw new HardwareException("Unknown finction: " + function);
            }
            return response;
        }

    }
}
