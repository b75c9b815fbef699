/*
 * Base for hardware requests run as AsyncTask. execute fetches the hardware API from the context's
 * environment and calls the subclass's _execute, returning either the Response or the caught
 * exception. onResult then picks a script action by outcome: "exception" for a thrown error,
 * "success" for a response with both error codes zero, and "error" otherwise. Each runs in a child
 * context of the caller, with response data copied into it first. When no matching action exists,
 * the task shows an error or dialog and cancels the script, except on success, where the parent
 * context simply continues.
 */
package ru.torteza.input.model.advanced.actions.hdw;

import java.text.MessageFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import ru.torteza.input.model.Data;
import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.AdvancedHardwareApi;
import ru.torteza.input.model.advanced.AsyncTask;
import ru.torteza.input.model.advanced.actions.Action;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ActionMap;
import ru.torteza.input.model.advanced.actions.dialog.DialogAction;
import ru.torteza.input.model.advanced.actions.dialog.DialogType;
import ru.torteza.input.model.advanced.actions.request.Response;
import ru.torteza.input.model.advanced.messages.B;

public abstract class HardwareAsyncTask implements AsyncTask {

    private static final long serialVersionUID = 1L;

    protected final ActionContext context;
    protected final String function;
    protected final Map<String, String> params;
    protected final ActionMap actionMap;

    /**
     * All four arguments are required; a null one fails construction with a NullPointerException
     * naming it.
     */
    public HardwareAsyncTask(final ActionContext context, final String function,
                             final Map<String, String> params, final ActionMap actionMap)
    {
        if (context == null) {
            throw new NullPointerException("Context is null");
        }
        if (function == null) {
            throw new NullPointerException("Function is null");
        }
        if (params == null) {
            throw new NullPointerException("Params is null");
        }
        if (actionMap == null) {
            throw new NullPointerException("ActionMap is null");
        }

        this.context = context;
        this.function = function;
        this.params = params;
        this.actionMap = actionMap;
    }

    protected abstract Response<Data> _execute(AdvancedHardwareApi hardwareApi) throws HardwareException;

    @Override
    public Object execute() {
        Object o;
        try {
            AdvancedHardwareApi hardwareApi = context.getEnvironment().getHardwareApi();
            if (hardwareApi == null) {
                throw new HardwareException("AdvancedHardwareApi handler is null");
            }
            o = _execute(hardwareApi);
        } catch (Exception e) {
            o = e;
        }
        return o;
    }

    @Override
    public void onResult(Object obj) {
        Response<Data> resp;
        if (obj instanceof Exception) {
            Exception ex = (Exception)obj;
            context.getEnvironment().showError(ex);
            // The error is shown before any "exception" action is looked up. That action then
            // runs in a transparent child context.
            // Посмотреть, является ли exception типом, определенным в script
            // (пример "exception" "Hardware exception")
            Action action = actionMap.getActionByType("exception");
            if (action != null) {
                ActionContext local = new ActionContext(getContextName(), context, action.getSequence());
                local.setTransparent(true);
                local.execute();
            } else {
                // Without an exception handler the error is shown a second time, wrapped with the
                // function and params, and the script stops.
                context.getEnvironment().showError(new Exception("Error function call " + function + "(" + params + ")", ex));
                context.cancelScript();
            }
        } else {
            resp = (Response<Data>)obj;
            if (resp.getServerError() == 0 && resp.getServiceError() == 0) {
                Action action = actionMap.getActionByType("success");
                System.out.println("Success action: " + action);
                if (action != null) {
                    ActionContext local = new ActionContext(getContextName(), context, action.getSequence());
                    // Elements, sum and nested data are published into the child context so the
                    // action's steps can read them.
                    if (resp.getData() != null) {
                        Data data = resp.getData();
                        if (data.getElements() != null) {
                            for (InputElement el: resp.getData().getElements()) {
                                // If the context already yields an InputElement for this key, its
                                // key title is kept on the incoming element before it is stored.
                                if (local.get(el.getKey()) instanceof InputElement) {
                                    el.setKeyTitle(((InputElement)local.get(el.getKey())).getKeyTitle());
                                }
                                local.put(el.getKey(), el);
                            }
                        }
                        if (data.getSum() != null) {
                            local.put("#sum", data.getSum());
                        }
                        if (data.getNestedData() != null) {
                            local.put(data.getNestedData().getId(), data.getNestedData().getData());
                        }
                    }
                    local.execute();
                } else {
                    // With no success action, the calling context just continues.
                    context.execute();
                }
            } else {
                Action action = actionMap.getActionByType("error");
                if (action != null) {
                    ActionContext local = new ActionContext(getContextName(), context, action.getSequence());
                    // The error action sees the server error code as text under "hardware_error".
                    local.put("hardware_error", new InputElement("hardware_error", "Device error", "" + resp.getServerError()));
                    if (resp.getData() != null) {
                        Data data = resp.getData();
                        if (data.getElements() != null) {
                            for (InputElement el: data.getElements()) {
                                local.put(el.getKey(), el);
                            }
                        }
                        if (data.getSum() != null) {
                            local.put("#sum", data.getSum());
                        }
                        if (data.getNestedData() != null) {
                            local.put(data.getNestedData().getId(), data.getNestedData().getData());
                        }
                    }
                    local.setTransparent(true);
                    local.execute();
                } else {
                    // With no error action, a one-element sequence showing the error dialog runs
                    // in a child context, and then the script is cancelled.
                    List<ActionElement> actionElements = new LinkedList<>();
                    actionElements.add(createDialog(resp));
                    ActionContext local = new ActionContext(getContextName(), context, actionElements);
                    local.execute();
                    context.cancelScript();
                }
            }
        }
    }

    /**
     * Names child contexts after the call: function "dispense" with params {} gives "hwd
     * request:dispense({})".
     */
    private String getContextName() {
        return "hwd request:" + function + "(" + params + ")";
    }

    @Override
    public String toString() {
        return "RequestTask{" +
                "context=" + context +
                ", function=" + function +
                ", params=" + params +
                '}';
    }

    /**
     * Chooses the server texts when the server code is non-zero, else the service texts. For
     * server error 5 it reads "Request.server.title", "Request.server.message" and
     * "Request.server.5", formatting the message with the code's text as {0} and 5 as {1}. The
     * dialog has no context of its own, a timeout of 10, and a single "ok" action that is also the
     * default.
     */
    private DialogAction createDialog(Response<?> response) {
        String prefix;
        int error;
        if (response.getServerError() != 0) {
            prefix = "Request.server.";
            error = response.getServerError();
        } else {
            prefix = "Request.service.";
            error = response.getServiceError();
        }
        MessageFormat mf = new MessageFormat(B.get(prefix + "message"));
        return new DialogAction(null, DialogType.Error,
                B.get(prefix + "title"), null,
                mf.format(new Object[]{B.get(prefix +error), error}), null, null,
                10, "ok",
                new ActionMap(new Action("ok", "OK")));
    }

}
