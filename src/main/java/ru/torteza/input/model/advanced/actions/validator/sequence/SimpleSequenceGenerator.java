package ru.torteza.input.model.advanced.actions.validator.sequence;

import java.util.HashMap;
import java.util.Map;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.actions.Action;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionMap;
import ru.torteza.input.model.advanced.actions.ContextHelper;
import ru.torteza.input.model.advanced.actions.ExecuteException;

/**
 * Counter by name, shared by all scenarios of the process: each run puts the current value under
 * resultKey and moves the counter on by one, from start (0 if unset) up to end (unbounded if
 * unset). Past end it starts over when loop is set, else the "error" action runs. With
 * noIncrement the value is read without moving the counter. Then the "success" action runs, or the
 * script goes on when there is none.
 */
public class SimpleSequenceGenerator extends SequenceGenerator {

    public static final long serialVersionUID = 0L;

    private static final Map<String, Long> COUNTERS = new HashMap<>();

    private String name;
    private String start;
    private String end;
    private boolean loop;
    private boolean noIncrement;
    private String resultKey;
    private String resultTitle;
    private ActionMap actionMap;

    public SimpleSequenceGenerator() {
    }

    @Override
    public void execute(ActionContext context) throws ExecuteException {
        long from = getLong(start, 0, context);
        long to = getLong(end, Long.MAX_VALUE, context);
        String action = "success";
        synchronized (COUNTERS) {
            Long current = COUNTERS.get(name);
            long value = current != null ? current : from;
            if (value > to) {
                value = from;
                if (!loop) {
                    action = "error";
                }
            }
            if ("success".equals(action)) {
                context.put(resultKey, new InputElement(resultKey, resultTitle, Long.toString(value)));
                COUNTERS.put(name, noIncrement ? value : value + 1);
            }
        }
        Action act = actionMap != null ? actionMap.getActionByType(action) : null;
        if (act != null) {
            new ActionContext("sequence:" + name, context, act.getSequence()).execute();
        } else if ("success".equals(action)) {
            context.execute();
        } else {
            throw new ExecuteException("Sequence " + name + " is over: " + to);
        }
    }

    private static long getLong(String param, long def, ActionContext context) throws ExecuteException {
        if (param == null) {
            return def;
        }
        String value = ContextHelper.getStringParam(param, context);
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException ex) {
            throw new ExecuteException("Sequence. Error type conversion " + param + "->" + value, ex);
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setNoIncrement(boolean noIncrement) {
        this.noIncrement = noIncrement;
    }

    public String getResultKey() {
        return resultKey;
    }

    public void setResultKey(String resultKey) {
        this.resultKey = resultKey;
    }

    public void setResultTitle(String resultTitle) {
        this.resultTitle = resultTitle;
    }

    public void setActionMap(ActionMap actionMap) {
        this.actionMap = actionMap;
    }

    @Override
    public String toString() {
        return "SimpleSequenceGenerator{name=" + name + ", start=" + start + ", end=" + end + ", loop=" + loop
                + ", noIncrement=" + noIncrement + ", resultKey=" + resultKey + '}';
    }
}
