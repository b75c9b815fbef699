/*
 * Binds the card reader to hdw-request steps. HardwareRequest resolves the parameters,
 * _getAsyncTask wraps them in a RequestTask, and the environment runs that task, which calls the
 * reader handler's method for the named function. Every function other than read-track returns an
 * empty Data. An unknown function name or a missing handler ends in HardwareException.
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

/**
 * Card reader request with the reader's functions enable, read-track, eject, disable and release.
 * read-track takes the track number (1 to 3) as its one parameter and returns the track's text
 * under "#card-track".
 */
public class CardReaderRequest extends HardwareRequest {

    public static final long serialVersionUID = 0;
    /**
     * Used as both key and title of the element that carries the track text that was read.
     */
    public static final String TRACK_VALUE_KEY = "#card-track";

    public CardReaderRequest(String function, List<String> params, ActionMap actionMap) {
        super(function, params, actionMap);
    }

    @Override
    protected AsyncTask _getAsyncTask(ActionContext context, Map<String, String> map) {
        return new RequestTask(context, function, map, actionMap);
    }

    /**
     * An inner, non-static class, so each task also holds a reference to its enclosing request.
     */
    private class RequestTask extends HardwareAsyncTask {

        private static final long serialVersionUID = 1L;

        public RequestTask(ActionContext context, String function, Map<String, String> params, ActionMap actionMap) {
            super(context, function, params, actionMap);
        }

        @Override
        public Response<Data> _execute(AdvancedHardwareApi hardwareApi) throws HardwareException {
            CardReaderHandler crh = hardwareApi.getCardReaderHandler();
            if (crh == null) {
                throw new HardwareException("Card reader handler is null");
            }
            ArrayList<InputElement> ieList = new ArrayList<>();
            if ("enable".equals(function)) {
                crh.enable();
            } else if ("read-track".equals(function)) {
                // The map has one entry per parameter name, so repeated names collapse. For
                // example, params ["x", "x"] give a map of size 1 and pass this check, while ["1",
                // "2"] fail it.
                if (params.size() != 1) {
                    throw new HardwareException("Track number is not set");
                }
                String value;
                try {
                    // Only the entry's value is used, not its name. A non-numeric value such as
                    // "two" becomes HardwareException; no range check is made here.
                    value = crh.readTrack(Integer.parseInt(params.values().iterator().next()));
                } catch (NumberFormatException ex) {
                    throw new HardwareException("Track number is wrong", ex);
                }
                ieList.add(new InputElement(TRACK_VALUE_KEY, TRACK_VALUE_KEY, value));
            } else if ("eject".equals(function)) {
                crh.eject();
            } else if ("disable".equals(function)) {
                crh.disable();
            } else if ("release".equals(function)) {
                crh.release();
            } else {
                throw new HardwareException("Not defined function: " + function);
            }
            // Codes 0 and 0, with the element list, which is empty unless read-track added the
            // track.
            return new Response<Data>(0, 0, new Data(ieList));
        }
    }
}
