/*
 * Gathers several context entries into one entry under key, then continues the chain. Type
 * "nested" collects Data entries into a list. Type "data" merges InputElements into a Data entry's
 * elements through StoreHelper's map conversions. Any other type is an error.
 */
package ru.torteza.input.model.advanced.actions.simple;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import ru.torteza.input.model.Data;
import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.StoreHelper;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ExecuteException;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class Pack implements ActionElement
{
    public static final long serialVersionUID = 0L;

    private String elements;
    private String type;
    /**
     * Never null: it defaults to "" and the setter maps null to "", so results are always put
     * under a non-null key.
     */
    private String key = "";

    public String getKey()
    {
        return key;
    }

    public String getType()
    {
        return type;
    }

    public void setKey(String key)
    {
        this.key = (key == null) ? "" : key;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getElements()
    {
        return elements;
    }

    public void setElements(String elements)
    {
        this.elements = elements;
    }

    public String toString()
    {
        return "Pack{" +
                "type=" + type +
                ", key=" + key +
                '}';
    }

    public void execute(ActionContext context) throws ExecuteException
    {
        if ("nested".equals(type))
        {
            List<Data> nd = new LinkedList<Data>();
            // Names are split on commas with no trimming, so "a, b" looks up "a" and " b".
            String[] keys = elements.split(",");
            for (String s : keys)
            {
                Object data = context.getData().get(s);
                // Entries that are missing or not Data are skipped, and the list replaces whatever
                // was under key.
                if (data instanceof Data)
                    nd.add((Data) data);
            }
            context.put(key, nd);
        }
        else if ("data".equals(type))
        {
            Object o = context.getData().get(key);
            // An existing Data under key is extended in place; when absent, a new empty one is
            // started.
            if (o == null)
                o = new Data(new LinkedList<>());
            if (!(o instanceof Data))
            {
                throw new ExecuteException(o + " is not Data");
            }
            Data dt = (Data) o;
            Map<String, InputElement> attrs = StoreHelper.convert(dt.getElements());
            String[] keys = elements.split(",");
            for (String s : keys)
            {
                Object el = context.getData().get(s);
                if (el instanceof InputElement)
                {
                    InputElement el1 = (InputElement) el;
                    // Each element is put under its context name, replacing any map entry with
                    // that name.
                    attrs.put(s, el1);
                }
            }
            dt.setElements(StoreHelper.convertNoClear(attrs));
            context.put(key, dt);
        }
        else
        {
            // A null or unrecognised type ends up here.
            throw new ExecuteException("Unknown pack type");
        }

        context.execute();
    }
}
