/*
 * Holds a dialog description for the script engine. When executed, it hands itself to the
 * environment to be shown and remembers the running context. The UI then reads its fields, builds
 * the text with getMessage, and reports back through onSelectAction or onCancel. These either run
 * the chosen action's sequence in a child context or cancel the script. Because getMessage and
 * both callbacks rely on ownContext, execute must run before them.
 */
package ru.torteza.input.model.advanced.actions.dialog;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.text.MessageFormat;
import java.util.List;

import ru.torteza.input.model.advanced.actions.Action;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ActionMap;
import ru.torteza.input.model.advanced.actions.ContextHelper;
import ru.torteza.input.model.advanced.actions.ExecuteException;

public class DialogAction implements ActionElement {

    public static final long serialVersionUID = 0;

    /**
     * Set by execute unless passed to the constructor. Message parameters are resolved against it,
     * and both UI callbacks use it as parent or target.
     */
    @JsonIgnore
    private ActionContext ownContext;
    private DialogType type;
    private String title;
    private String titleId;
    private String message;
    private String messageId;
    private List<String> messParams;
    private int timeout;
    private String defaultAction;
    private ActionMap actionMap;

    @JsonCreator
    public DialogAction(@JsonProperty("ownContext") ActionContext ownContext,
                        @JsonProperty("type") DialogType type,
                        @JsonProperty("title") String title,
                        @JsonProperty("titleId") String titleId,
                        @JsonProperty("message") String message,
                        @JsonProperty("messageId") String messageId,
                        @JsonProperty("messParams") List<String> messParams,
                        @JsonProperty("timeout") int timeout,
                        @JsonProperty("defaultAction") String defaultAction,
                        @JsonProperty("actionMap") ActionMap actionMap) {
        this.ownContext = ownContext;
        this.type = type;
        this.title = title;
        this.titleId = titleId;
        this.message = message;
        this.messageId = messageId;
        this.messParams = messParams;
        this.timeout = timeout;
        this.defaultAction = defaultAction;
        this.actionMap = actionMap;
    }

    /**
     * Builds the text with MessageFormat. Each messParams entry is resolved through ContextHelper
     * into argument {i}, and a parameter that fails to resolve becomes an empty string. Without a
     * context no arguments are passed, so placeholders stay as literal text: "Sum {0}" is returned
     * unchanged. Single quotes in message follow MessageFormat quoting rules.
     */
    public String getMessage() {
        Object[] objs = null;
        if (ownContext != null) {
            if (messParams != null && !messParams.isEmpty()) {
                objs = new Object[messParams.size()];
                for (int i=0; i<objs.length; i++) {
                    try {
                        objs[i] = ContextHelper.getStringParam(messParams.get(i), ownContext);
                    } catch (Exception e) {
                        objs[i] = "";
                    }
                }
            }
        }
        MessageFormat mf = new MessageFormat(message);
        return mf.format(objs, new StringBuffer(), null).toString();
    }

    public String getDefaultAction() {
        return defaultAction;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getTitle() {
        return title;
    }

    public DialogType getType() {
        return type;
    }

    public ActionMap getActionMap() {
        return actionMap;
    }

    public ActionContext getOwnContext() {
        return ownContext;
    }

    public List<String> getMessParams() {
        return messParams;
    }

    public String getTitleId() {
        return titleId;
    }

    public String getMessageId() {
        return messageId;
    }

    // Вызывается из UI когда пользователь выбрал действие
    public void onSelectAction(String type) {
        Action action = actionMap.getActionByType(type);
        ActionContext local = new ActionContext("dialog_" + type, ownContext, action.getSequence());
        local.execute();
    }

    // вызываетс из UI когда пользователь закрыл диалог
    // не нажав на кнопку
    public void onCancel() {
        // Ends the whole running script instead of continuing it.
        ownContext.cancelScript();
    }

    /**
     * Does not continue the script itself; the script proceeds only when the UI calls
     * onSelectAction or onCancel.
     */
    @Override
    public void execute(ActionContext context) throws ExecuteException {
        this.ownContext = context;
        context.getEnvironment().showDialog(this);
    }

    @Override
    public String toString() {
        return "DialogAction{" +
                "ownContext=" + ownContext +
                ", type=" + type +
                ", title='" + title + '\'' +
                ", titleId='" + titleId + '\'' +
                ", message='" + message + '\'' +
                ", messageId='" + messageId + '\'' +
                ", messParams=" + messParams +
                ", timeout=" + timeout +
                ", defaultAction='" + defaultAction + '\'' +
                ", actionMap=" + actionMap +
                '}';
    }
}
