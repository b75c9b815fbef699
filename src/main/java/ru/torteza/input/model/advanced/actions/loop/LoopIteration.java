package ru.torteza.input.model.advanced.actions.loop;

import java.util.List;

import ru.torteza.input.model.Data;
import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ExecuteException;

/**
 * One pass of a for loop. The body runs in a child context that holds the zero-based index under
 * "#index" and the current list element: an element goes under "#item", a Data is unpacked (its
 * elements under their keys, its sum under "#sum", its nested data under its id). What the body
 * stores is kept for the next passes.
 */
class LoopIteration implements ActionElement {

    public static final long serialVersionUID = 0L;
    static final String INDEX = "#index";
    static final String ITEM = "#item";

    private final int index;
    private final Object item;
    private final List<ActionElement> body;
    private final long sleep;

    LoopIteration(int index, Object item, List<ActionElement> body, long sleep) {
        this.index = index;
        this.item = item;
        this.body = body;
        this.sleep = sleep;
    }

    @Override
    public void execute(ActionContext context) throws ExecuteException {
        if (sleep > 0) {
            try {
                Thread.sleep(sleep);
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
                throw new ExecuteException("Loop interrupted", ex);
            }
        }
        ActionContext local = new ActionContext("iteration " + index, context, body);
        local.put(INDEX, new InputElement(INDEX, INDEX, Integer.toString(index)));
        if (item instanceof Data) {
            Data data = (Data) item;
            if (data.getElements() != null) {
                for (InputElement ie : data.getElements()) {
                    local.put(ie.getKey(), ie);
                }
            }
            if (data.getSum() != null) {
                local.put(ActionContext.SUM, data.getSum());
            }
            if (data.getNestedData() != null) {
                local.put(data.getNestedData().getId(), data.getNestedData().getData());
            }
        } else if (item != null) {
            local.put(ITEM, item);
        }
        local.execute();
    }

    @Override
    public String toString() {
        return "LoopIteration{index=" + index + ", item=" + item + ", sleep=" + sleep + '}';
    }
}
