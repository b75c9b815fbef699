package ru.torteza.input.model.advanced.actions.script;

import java.util.ArrayList;
import java.util.List;

import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ActionMap;
import ru.torteza.input.model.advanced.actions.ContextHelper;
import ru.torteza.input.model.advanced.actions.ExecuteException;

/**
 * execute-script step: runs an OS script in the background with the parameters' values as its
 * arguments, then goes on by its exit code.
 */
public class ExecuteScript implements ActionElement {

    public static final long serialVersionUID = 0L;

    private final String scriptName;
    private final List<String> params;
    private final ActionMap actionMap;

    public ExecuteScript(String scriptName, List<String> params, ActionMap actionMap) {
        this.scriptName = scriptName;
        this.params = params;
        this.actionMap = actionMap;
    }

    /**
     * The task gets a new list, since it puts the script's path in front of the arguments.
     */
    @Override
    public void execute(ActionContext context) throws ExecuteException {
        List<String> values = new ArrayList<>();
        for (String param : params) {
            values.add(ContextHelper.getStringParam(param, context));
        }
        context.getEnvironment().execute(new ExecuteScriptTask(context, actionMap, scriptName, values));
    }

    @Override
    public String toString() {
        return "ExecuteScript{scriptName=" + scriptName + ", params=" + params + ", actionMap=" + actionMap + '}';
    }
}
