/*
 * Makes a rewritten copy of an InputElement from the context, stores it under the copy's key, then
 * continues the chain. The target and value elements act as templates applied by processField: for
 * each text field, target's field is a regular expression and value's field is its replacement.
 * Flags are copied and then added, removed or replaced according to flagsAction.
 */
package ru.torteza.input.model.advanced.actions.simple;

import com.fasterxml.jackson.annotation.JsonInclude;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ExecuteException;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class Modify implements ActionElement
{
    public static final long serialVersionUID = 0L;

    private static final String FLAGS_ACTION_ADD = "add";
    private static final String FLAGS_ACTION_REMOVE = "remove";
    private static final String FLAGS_ACTION_SET = "set";

    private String srcKey;
    /**
     * Holds one pattern per InputElement text field; a null field leaves that field of the copy
     * unchanged.
     */
    private InputElement target;
    private InputElement value;
    private int flags;
    /**
     * One of "add", "remove" or "set"; any other value, including null, keeps the source flags.
     */
    private String flagsAction;

    public String getSrcKey()
    {
        return srcKey;
    }

    public InputElement getTarget()
    {
        return target;
    }

    public InputElement getValue()
    {
        return value;
    }

    public void setSrcKey(String srcKey)
    {
        this.srcKey = srcKey;
    }

    public void setTarget(InputElement target)
    {
        this.target = target;
    }

    public void setValue(InputElement value)
    {
        this.value = value;
    }

    public Integer getFlags()
    {
        return flags;
    }

    public void setFlags(int flags)
    {
        this.flags = flags;
    }

    public String getFlagAction()
    {
        return flagsAction;
    }

    public void setFlagAction(final String flagAction)
    {
        this.flagsAction = flagAction;
    }

    public String toString()
    {
        return "Modify{" +
                "target=" + target +
                ", value=" + value +
                ", flags=" + flags +
                ", flagAction=" + flagsAction +
                '}';
    }

    public void execute(ActionContext context) throws ExecuteException
    {
        if (srcKey == null)
            throw new ExecuteException("Field 'src-key' not set");
        if (target == null)
            throw new ExecuteException("Field 'target' not set");
        if (value == null)
            throw new ExecuteException("Field 'value' not set");
        // All three settings and the source must be present; a source that is not an InputElement
        // is rejected rather than skipped.
        Object obj = context.get(srcKey);
        if (!(obj instanceof InputElement))
        {
            throw new ExecuteException("Can not convert " + srcKey + " to InputElement");
        }
        InputElement ie = (InputElement) obj;
        // The source element is not changed; all edits go to this new element.
        InputElement val = new InputElement();

        // For example, a source value "12 345" with target value " " and value value "" becomes
        // "12345".
        val.setKey(processField(ie.getKey(), target.getKey(), value.getKey()));
        val.setKeyTitle(processField(ie.getKeyTitle(), target.getKeyTitle(), value.getKeyTitle()));
        val.setValue(processField(ie.getValue(), target.getValue(), value.getValue()));
        val.setValueTitle(processField(ie.getValueTitle(), target.getValueTitle(), value.getValueTitle()));
        val.setOriginalValue(processField(ie.getOriginalValue(), target.getOriginalValue(), value.getOriginalValue()));
        val.setFlags(ie.getFlags());
        if (FLAGS_ACTION_ADD.equals(flagsAction))
            val.addFlag(flags);
        else if (FLAGS_ACTION_REMOVE.equals(flagsAction))
            val.removeFlag(flags);
        else if (FLAGS_ACTION_SET.equals(flagsAction))
            val.setFlags(flags);

        // keep flag 0x10000000 of the source element
        if (ie.hasFlag(268435456))
            val.addFlag(268435456);

        // The copy is stored under its possibly rewritten key, so a changed key adds a new entry
        // and leaves the entry under srcKey in place.
        context.put(val.getKey(), val);
        context.execute();
    }

    /**
     * A null source stays null, and a null pattern or replacement leaves the source as is.
     * replaceAll treats target as a regex and value as a replacement string in which $ and
     * backslash are special. Any failure, such as a bad pattern, becomes an ExecuteException
     * naming the three strings.
     */
    private String processField(String src, String target, String value) throws ExecuteException
    {
        if (src == null)
        {
            src = null;
        }
        else if (target != null && value != null)
        {
            try
            {
                src = src.replaceAll(target, value);
            }
            catch (Exception ex)
            {
                throw new ExecuteException("Error on modify data, " +
                        "src=" + src +
                        ", target=" + target +
                        ", value=" + value, ex);
            }
        }
        return src;
    }
}
