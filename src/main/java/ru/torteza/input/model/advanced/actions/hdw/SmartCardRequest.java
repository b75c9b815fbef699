/*
 * Connects hdw-request steps to the smart card handler. The function name and the resolved
 * parameter map are passed to it inside a background RequestTask, and the Response the handler
 * builds is returned unchanged. No function name or value is checked here, so any such checks rest
 * with the handler.
 */
package ru.torteza.input.model.advanced.actions.hdw;

import java.util.List;
import java.util.Map;

import ru.torteza.input.model.Data;
import ru.torteza.input.model.advanced.AdvancedHardwareApi;
import ru.torteza.input.model.advanced.AsyncTask;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionMap;
import ru.torteza.input.model.advanced.actions.request.Response;

/**
 * Smart card request: the function and values go to the smart card handler as they are.
 */
public class SmartCardRequest extends HardwareRequest {

    public static final long serialVersionUID = 0;

    public SmartCardRequest(String function, List<String> params, ActionMap actionMap) {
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
            // A missing handler surfaces as a HardwareException, the same type the handler itself
            // throws, instead of a NullPointerException.
            SmartCardHandler sch = hardwareApi.getSmartCardHandler();
            if (sch == null) {
                throw new HardwareException("Smart card handler is null");
            }
            return sch.execute(function, params);
        }
    }
}
