/*
 * Runs a loop body once per element of a list taken from the context, or once per integer in a
 * range. When key is set, the value it names in the context (a List or a Data's elements) drives
 * the loop, and from, to and step are ignored. Otherwise from, to and the optional step are
 * resolved to ints through ContextHelper. Every index becomes a LoopIteration sharing the same
 * body and sleep. All iterations are built first, then run together in a child ActionContext.
 */
package ru.torteza.input.model.advanced.actions.loop;

import java.util.LinkedList;
import java.util.List;

import ru.torteza.input.model.Data;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ContextHelper;
import ru.torteza.input.model.advanced.actions.ExecuteException;

public class For implements ActionElement {

    public static final long serialVersionUID = 0L;

    /**
     * Name of a context entry to iterate over; when non-null it takes precedence over the numeric
     * range.
     */
    private String key;
    private String from;
    private String to;
    /**
     * Optional increment for the range; when null the loop advances by 1.
     */
    private String step;

    private List<ActionElement> body;
    /**
     * Passed unchanged to every LoopIteration.
     */
    private long sleep;

    public For() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public List<ActionElement> getBody() {
        return body;
    }

    public void setBody(List<ActionElement> body) {
        this.body = body;
    }

    public long getSleep() {
        return sleep;
    }

    public void setSleep(long sleep) {
        this.sleep = sleep;
    }

    @Override
    public void execute(ActionContext context) throws ExecuteException {
        List<ActionElement> iterations = new LinkedList<>();
        String contextName;
        // List mode: each LoopIteration gets its index and the list element at that index.
        if (key != null) {
            Object o = context.get(key);
            List list;
            if (o instanceof List) {
                list = (List) o;
            } else if (o instanceof Data) {
                Data d = (Data) o;
                list = d.getElements();
            } else {
                throw new ExecuteException("Unsupported data type: " + o);
            }
            // With three elements under key "items" the name becomes "for[0, 3] from items".
            contextName = "for[0, " + list.size() + "]" + " from " + key;
            for (int for_index = 0; for_index < list.size(); ++for_index) {
                iterations.add(new LoopIteration(for_index, list.get(for_index),
                        body, sleep));
            }
        } else {
            // Range mode: from and to may be literal numbers or references resolved against the
            // context, and the element passed to each iteration is null.
            int localFrom = ContextHelper.getIntParam(from, context);
            int localTo = ContextHelper.getIntParam(to, context);
            // The upper bound is exclusive; with from 2, to 8 and step 3 the indices are 2 and 5.
            int i = step != null ? ContextHelper.getIntParam(step, context) : 1;
            contextName = "for[" + localFrom + ", " + localTo + "]";
            for (int for_index = localFrom; for_index < localTo; for_index += i) {
                iterations.add(new LoopIteration(for_index, null, body, sleep));
            }
        }

        // The child context gets the current context as its parent, so no body action runs until
        // the whole iteration list exists.
        ActionContext local = new ActionContext(contextName, context,
                iterations);
        local.execute();
    }

    @Override
    public String toString() {
        return "For{" +
                "key=" + key +
                ", from=" + from +
                ", to=" + to +
                ", step=" + step +
                ", body=" + body +
                '}';
    }
}
