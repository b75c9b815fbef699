/*
 * Runs a card-reader operation through the context's environment and, when the listener is called
 * back, continues the script with the map's "success" or "error" action sequence in a child
 * context. On success, InputElement entries from the operation result's data and three card fields
 * are placed into that child context before it runs. If the map has no action of the needed type,
 * the script is cancelled instead; if no map was set, the callback does nothing.
 */
package ru.torteza.input.model.advanced.actions.cardmodule;

import java.util.Map;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.actions.Action;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ActionMap;
import ru.torteza.input.model.advanced.actions.ExecuteException;

public class ExecuteCardModuleTask implements ActionElement {

    private final CardOperation operation;
    private final boolean ejectCard;
    /**
     * Optional and set after construction; it is read when a callback fires, not when execute is
     * called.
     */
    private ActionMap actionMap;

    public ExecuteCardModuleTask(CardOperation operation, boolean ejectCard) {
        this.operation = operation;
        this.ejectCard = ejectCard;
    }

    public void setActionMap(ActionMap actionMap) {
        this.actionMap = actionMap;
    }

    @Override
    public String toString() {
        return "ExecuteCardModuleTask{" +
                "operation=" + operation +
                '}';
    }

    @Override
    public void execute(ActionContext context) throws ExecuteException {
        // Each execute makes a listener bound to its own context, so the callbacks continue the
        // script that started the read.
        context.getEnvironment().executeCardModuleTask(operation, ejectCard, new LocalCardRequestListener(context));
    }

    private class LocalCardRequestListener implements CardModuleRequestListener {
        private final ActionContext context;

        public static final String MASKED_PAN = "masked-pan";
        public static final String HASH_PAN = "hash-pan";
        public static final String CARD_EXPIRY = "card-expiry";

        public LocalCardRequestListener(ActionContext context) {
            this.context = context;
        }

        @Override
        public void onResult(CardModuleResponseData result) {
            if (actionMap != null) {
                Action act = actionMap.getActionByType("success");
                if (act != null) {
                    ActionContext local = new ActionContext("Card Track Read:", context, act.getSequence());

                    // Only values that are InputElements are copied; entries of any other type are
                    // skipped.
                    Map<String, Object> data = result.getResult().getData();
                    for (Map.Entry<String, Object> entry : data.entrySet()) {
                        Object value = entry.getValue();
                        if (value instanceof InputElement) {
                            InputElement ie = (InputElement) value;
                            local.put(entry.getKey(), ie);
                        }
                    }

                    // Card fields are stored under fixed keys, with the key also used as the
                    // element's first two arguments; the expiry is text in yyMM form.
                    local.put(MASKED_PAN, new InputElement(MASKED_PAN, MASKED_PAN, result.getMaskedPan()));
                    local.put(HASH_PAN, new InputElement(HASH_PAN, HASH_PAN, result.getHashPan()));
                    local.put(CARD_EXPIRY, new InputElement(CARD_EXPIRY, CARD_EXPIRY, result.getExpirationDateAsString()));

                    local.execute();
                } else {
                    context.cancelScript();
                }
            }
        }

        @Override
        public void onError(Exception ex) {
            if (actionMap != null) {
                Action act = actionMap.getActionByType("error");
                if (act != null) {
                    ActionContext local = new ActionContext("Card Track Read:", context, act.getSequence());
                    // The exception is not passed on; the error sequence sees only the parent
                    // context.
                    local.execute();
                } else {
                    context.cancelScript();
                }
            }
        }
    }
}
