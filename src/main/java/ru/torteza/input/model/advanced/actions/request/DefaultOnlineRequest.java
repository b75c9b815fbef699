/*
 * Sends a named function call with parameters taken from the context to the environment's
 * connector, then picks what to do next from actionMap based on the outcome. execute builds a
 * RequestData and hands a RequestTask to the environment. The task's execute retries the connector
 * within the attempts, timeout and timeoutAll limits and returns either a Response or the last
 * ConnectorException. onResult branches on that value: an exception selects the "exception"
 * action, both error codes zero select "success", anything else selects "error". Each branch runs
 * the chosen sequence in a child context seeded with response fields, or falls back to showing an
 * error, continuing, or an error dialog. The inner task reads the outer instance's settings
 * directly.
 */
package ru.torteza.input.model.advanced.actions.request;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import ru.torteza.input.model.Data;
import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.NestedData;
import ru.torteza.input.model.TransactionSum;
import ru.torteza.input.model.advanced.AsyncTask;
import ru.torteza.input.model.advanced.actions.Action;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ActionMap;
import ru.torteza.input.model.advanced.actions.ContextHelper;
import ru.torteza.input.model.advanced.actions.ExecuteException;
import ru.torteza.input.model.advanced.actions.dialog.DialogAction;
import ru.torteza.input.model.advanced.actions.dialog.DialogType;
import ru.torteza.input.model.advanced.actions.simple.Cancel;
import ru.torteza.input.model.advanced.messages.B;

public class DefaultOnlineRequest implements ActionElement {

    public static final long serialVersionUID = 0L;

    private final String function;

    /**
     * Names of context entries to send, or the single entry "$all"; the constructor rejects null
     * or empty lists.
     */
    private final List<String> params;

    private final ActionMap actionMap;

    /**
     * Boxed, so it may stay null; it is copied into RequestData as is.
     */
    private final Short idProvider;

    /**
     * Number of connector calls, validated to 1..5.
     */
    private final int attempts;
    /**
     * Pause in seconds between failed attempts, validated to 1..30.
     */
    private final int timeout;
    /**
     * Overall budget in seconds across attempts, validated to 30..120.
     */
    private final int timeoutAll;

    @JsonCreator
    public DefaultOnlineRequest(@JsonProperty("function") String function,
            @JsonProperty("params") List<String> params,
            @JsonProperty("actionMap") ActionMap actionMap,
            @JsonProperty("idProvider") Short idProvider,
            @JsonProperty("attempts") int attempts,
            @JsonProperty("timeout") int timeout,
            @JsonProperty("timeoutAll") int timeoutAll) {
        // function and idProvider are not checked here and may be null.
        if (params == null || params.isEmpty()) {
            throw new IllegalArgumentException("Params must be set");
        }
        if (actionMap == null) {
            throw new IllegalArgumentException("ActionMap must be set");
        }
        if (attempts < 1 || attempts > 5) {
            throw new IllegalArgumentException("Attempts must be in range [1,5]");
        }
        if (timeout < 1 || timeout > 30) {
            throw new IllegalArgumentException("Timeout must be in range [1,30]");
        }
        if (timeoutAll < 30 || timeoutAll > 120) {
            throw new IllegalArgumentException("TimeoutAll must be in range [30,120]");
        }

        this.function = function;
        this.params = params;
        this.actionMap = actionMap;
        this.idProvider = idProvider;
        this.attempts = attempts;
        this.timeout = timeout;
        this.timeoutAll = timeoutAll;
    }

    public ActionMap getActionMap() {
        return actionMap;
    }

    public String getFunction() {
        return function;
    }

    public Short getIdProvider() {
        return idProvider;
    }

    public List<String> getParams() {
        return params;
    }

    public int getAttempts() {
        return attempts;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getTimeoutAll() {
        return timeoutAll;
    }

    @Override
    public void execute(ActionContext context) throws ExecuteException {
        RequestData rd = new RequestData();
        rd.setIdService(context.getIdService());
        rd.setIdProvider(idProvider);
        rd.setFunction(function);
        // map and oldMap carry the same keys: the full InputElement and its plain string value.
        Map<String, InputElement> map = new HashMap<>();
        Map<String, String> oldMap = new HashMap<>();
        if (params != null) {
            // "$all" sends every InputElement found among the context data values, keyed by its
            // own key; non-InputElement values are skipped.
            if (params.size() == 1 && "$all".equals(params.get(0))) {
                Map<String, Object> data = context.getData();
                for (Object value : data.values()) {
                    if (value instanceof InputElement) {
                        InputElement ie = (InputElement) value;
                        map.put(ie.getKey(), ie);
                        oldMap.put(ie.getKey(), ie.getValue());
                    }
                }
            } else {
                // Each name is resolved twice through ContextHelper, once as an InputElement and
                // once as a string.
                for (String param : params) {
                    map.put(param, ContextHelper.getIEParam(param, context));
                    oldMap.put(param, ContextHelper.getStringParam(param, context));
                }
            }
        }
        rd.setParamsIe(map);
        rd.setParams(oldMap);
        // The task's execute result (a Response or a ConnectorException) is the value its onResult
        // is written to receive.
        context.getEnvironment().execute(new RequestTask(rd, context));
    }

    /**
     * For function "check" with params [a, b] this yields "online:check([a, b])".
     */
    private String getContextName() {
        return "online:" + String.valueOf(function) + "(" + String.valueOf(params) + ")";
    }

    @Override
    public String toString() {
        return "DefaultOnlineRequest{" +
                "function='" + function + '\'' +
                ", params=" + params +
                ", actionMap=" + actionMap +
                ", idProvider=" + idProvider +
                ", attempts=" + attempts +
                ", timeout=" + timeout +
                ", timeoutAll=" + timeoutAll +
                '}';
    }

    private class RequestTask implements AsyncTask {

        private final RequestData requestData;
        private final ActionContext context;

        public RequestTask(RequestData requestData, ActionContext context) {
            this.requestData = requestData;
            this.context = context;
        }

        @Override
        public Object execute() {
            // Returns the first successful connector response; only ConnectorException triggers a
            // retry, other exceptions propagate.
            ConnectorException lastEx = null;
            try {
                long start = System.currentTimeMillis();
                // With attempts 3 and timeout 5, a failing call waits 5 s after the first and
                // second failures, and the third failure ends the loop without sleeping.
                for (int i = 0; i < attempts; i++) {
                    try {
                        return context.getEnvironment().getConnector().request(requestData);
                    } catch (ConnectorException ex) {
                        lastEx = ex;
                        if (i < attempts - 1) {
                            Thread.sleep(timeout * 1000L);
                        }
                        // Checked after the pause, so remaining attempts are abandoned once
                        // elapsed time passes timeoutAll seconds, even if fewer than attempts
                        // calls were made.
                        if (System.currentTimeMillis() - start > timeoutAll * 1000L) {
                            break;
                        }
                    }
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the exception seen before the interrupted sleep is
                // still returned.
                Thread.currentThread().interrupt();
            }
            // Reached only when every attempt failed or the time budget ran out.
            return lastEx;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onResult(Object result) {
            // The exception action, when present, runs as a transparent child context; without it
            // the error is shown, wrapping the exception, and the script is cancelled.
            if (result instanceof Exception) {
                Exception ex = (Exception) result;
                Action action = actionMap.getActionByType("exception");
                if (action != null) {
                    ActionContext local = new ActionContext(getContextName(),
                            context, action.getSequence());
                    local.setTransparent(true);
                    local.execute();
                } else {
                    context.getEnvironment().showError(new Exception("Error function call " + function + "(" + String.valueOf(params) + ")", ex));
                    context.cancelScript();
                }
            } else {
                // Any non-exception result is treated as a Response carrying Data.
                Response<Data> resp = (Response<Data>) result;
                // Success requires both the server and the service error codes to be zero.
                if (resp.getServerError() == 0 && resp.getServiceError() == 0) {
                    Action action = actionMap.getActionByType("success");
                    if (action != null) {
                        ActionContext local = new ActionContext(getContextName(),
                                context, action.getSequence());
                        // Response elements, the sum under "#sum", nested data under its id and
                        // the fee sum under "#fee-sum" are put into the child context before its
                        // sequence runs.
                        if (resp.getData() != null) {
                            Data data = resp.getData();
                            //add all response elements
                            if (data.getElements() != null) {
                                for (InputElement el : resp.getData().getElements()) {
                                    //keep the title of an element already in the context
                                    Object object = local.get(el.getKey());
                                    if (object instanceof InputElement) {
                                        el.setKeyTitle(((InputElement) object).getKeyTitle());
                                    }
                                    local.put(el.getKey(), el);
                                }
                            }
                            //add transaction sum with #sum key
                            if (data.getSum() != null) {
                                local.put("#sum", data.getSum());
                            }
                            //add NestedData with id as key
                            if (data.getNestedData() != null) {
                                local.put(data.getNestedData().getId(), data.getNestedData().getData());
                            }
                            //add fee sum with #fee-sum key
                            if (data.getFeeSum() != null) {
                                local.put("#fee-sum", data.getFeeSum());
                            }
                        }
                        local.execute();
                    } else {
                        // Without a success action the current context simply continues.
                        context.execute();
                    }
                } else {
                    // The error action gets both codes as InputElements with string values, e.g.
                    // server error 0 and service error 12 become "0" and "12".
                    Action action = actionMap.getActionByType("error");
                    if (action != null) {
                        ActionContext local = new ActionContext(getContextName(),
                                context, action.getSequence());
                        local.put("server_error", new InputElement("server_error",
                                "Server error", "" + resp.getServerError()));
                        local.put("service_error", new InputElement("service_error",
                                "Service error", "" + resp.getServiceError()));
                        //transfer all fields from response
                        Data data = resp.getData();
                        // Unlike the success branch, here element titles are not carried over and
                        // no fee sum is added.
                        if (data != null) {
                            List<InputElement> elements = data.getElements();
                            if (elements != null) {
                                for (InputElement el : elements) {
                                    local.put(el.getKey(), el);
                                }
                            }
                            TransactionSum sum = data.getSum();
                            if (sum != null) {
                                local.put("#sum", sum);
                            }
                            NestedData nestedData = data.getNestedData();
                            if (nestedData != null) {
                                local.put(nestedData.getId(), nestedData.getData());
                            }
                        }
                        // Marked transparent like the exception branch; the success child context
                        // is not.
                        local.setTransparent(true);
                        local.execute();
                    } else {
                        // Without an error action the child context runs a single error dialog
                        // built from the response.
                        List<ActionElement> actionElements = new LinkedList<>();
                        DialogAction dialog = createDialog(resp);
                        actionElements.add(dialog);
                        ActionContext local = new ActionContext(getContextName(),
                                context, actionElements);
                        local.execute();
                    }
                }
            }
        }

        private DialogAction createDialog(Response<Data> response) {
            String prefix;
            int error;
            // A non-zero server error takes precedence; the service error is used only when the
            // server error is 0.
            if (response.getServerError() != 0) {
                prefix = "Request.server.";
                error = response.getServerError();
            } else {
                prefix = "Request.service.";
                error = response.getServiceError();
            }
            MessageFormat mf = new MessageFormat(B.get(prefix+"message"));
            String message = "";
            // Code 9 takes its text from the last response element keyed "message"; without one
            // the text falls back to the raw key, such as "Request.service.9".
            if (error == 9) {
                Data data = response.getData();
                if (data != null && data.getElements() != null) {
                    for (InputElement ie : data.getElements()) {
                        if ("message".equals(ie.getKey())) {
                            message = ie.getValue();
                        }
                    }
                }
                if (message == null || message.isEmpty()) {
                    message = prefix + error;
                }
            } else {
                // Other codes fill the bundle pattern with the bundle text for the code and the
                // code itself, e.g. "Request.server.message" with the text of "Request.server.5"
                // and 5.
                message = mf.format(new Object[]{B.get(prefix + error), error});
            }
            // The dialog's single OK button runs a Cancel.
            Action action = new Action("ok", "OK");
            action.setSequence(Collections.singletonList((ActionElement)new Cancel()));
            return new DialogAction(null, DialogType.Error, B.get(prefix + "title"), null, message, null,
                    null, 10, "ok", new ActionMap(action));
        }

        @Override
        public String toString() {
            return "RequestTask{" +
                    "requestData=" + requestData +
                    '}';
        }
    }
}
