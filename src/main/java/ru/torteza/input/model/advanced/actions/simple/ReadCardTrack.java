/*
 * Asks the environment to read a card track and resumes the script asynchronously from the result.
 * execute only starts the request. The inner listener later runs the actionMap's "success"
 * sequence with the track data as an InputElement, or its "error" sequence when the result is
 * null, each in a child ActionContext. The script is cancelled when the matching action or the map
 * is absent.
 */
package ru.torteza.input.model.advanced.actions.simple;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.actions.Action;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ActionMap;
import ru.torteza.input.model.advanced.actions.ExecuteException;
import ru.torteza.input.model.advanced.actions.request.CardRequestListener;

public class ReadCardTrack implements ActionElement
{
    private static final long serialVersionUID = 0x01;

    /**
     * Template for the stored result: its key, key title and flags are reused, its value is not.
     */
    private InputElement element;
    private ActionMap actionMap;
    /**
     * Track number handed to the environment as given; 0 when the no-argument constructor is used.
     */
    private int track;

    public ReadCardTrack()
    {
    }

    public ReadCardTrack(InputElement element, int track)
    {
        this.element = element;
        this.track = track;
    }

    public InputElement getElement()
    {
        return element;
    }

    public void setElement(InputElement element)
    {
        this.element = element;
    }

    public void setActionMap(ActionMap actionMap)
    {
        this.actionMap = actionMap;
    }

    @Override
    public String toString()
    {
        return "ReadCardTrack{" + "element=" + element + '}';
    }

    @Override
    public void execute(ActionContext context) throws ExecuteException
    {
        if (element == null)
            throw new ExecuteException("Элемент не задан");
        // The chain is not continued here; continuing or cancelling is left to the listener.
        context.getEnvironment().getCardTrack(track, new LocalCardRequestListener(context));
    }

    private class LocalCardRequestListener implements CardRequestListener
    {
        /**
         * The context of the run that started the read, used as the parent of child contexts and
         * for cancelling.
         */
        private final ActionContext context;

        public LocalCardRequestListener(ActionContext context)
        {
            this.context = context;
        }

        @Override
        public void onResult(String res)
        {
            // Without an actionMap the result is ignored and the script is cancelled.
            if (actionMap != null)
            {
                if (res != null)
                {
                    Action act = actionMap.getActionByType("success");
                    if (act != null)
                    {
                        // The track text becomes the element's value, under the template's key.
                        InputElement ie = new InputElement(element.getKey(), element.getKeyTitle(), res, element.getFlags());
                        // The result is put only into the child context, whose sequence is the
                        // success action's.
                        ActionContext local = new ActionContext("Card Track Read:", context, act.getSequence());
                        local.put(ie.getKey(), ie);
                        local.execute();
                    }
                    else
                        context.cancelScript();
                }
                else
                {
                    // A null result counts as a read failure; the error sequence runs with no
                    // result element.
                    Action act = actionMap.getActionByType("error");
                    if (act != null)
                    {
                        ActionContext local = new ActionContext("Card Track Read:", context, act.getSequence());
                        local.execute();
                    }
                    else
                        context.cancelScript();
                }
            }
            else
                context.cancelScript();
        }
    }
}
