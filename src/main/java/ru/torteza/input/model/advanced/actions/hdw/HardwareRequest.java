package ru.torteza.input.model.advanced.actions.hdw;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.torteza.input.model.advanced.AsyncTask;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ActionMap;
import ru.torteza.input.model.advanced.actions.ContextHelper;
import ru.torteza.input.model.advanced.actions.ExecuteException;

/**
 * hdw-request step: calls a device function in the background through the environment, then goes
 * on with the "success", "error" or "exception" action.
 */
public abstract class HardwareRequest implements ActionElement {

    public static final long serialVersionUID = 0L;

    protected final String function;
    protected final List<String> params;
    protected final ActionMap actionMap;

    public HardwareRequest(String function, List<String> params, ActionMap actionMap) {
        this.function = function;
        this.params = params;
        this.actionMap = actionMap;
    }

    /**
     * The device work for the given parameter values.
     */
    protected abstract AsyncTask _getAsyncTask(ActionContext context, Map<String, String> map);

    /**
     * Each parameter is resolved against the context (a variable gives its value, anything else is
     * taken as written) and handed to the device under its own name, in the given order.
     */
    @Override
    public void execute(ActionContext context) throws ExecuteException {
        Map<String, String> map = new LinkedHashMap<>();
        for (String param : params) {
            map.put(param, ContextHelper.getStringParam(param, context));
        }
        context.getEnvironment().execute(_getAsyncTask(context, map));
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{function=" + function + ", params=" + params + ", actionMap=" + actionMap + '}';
    }
}
