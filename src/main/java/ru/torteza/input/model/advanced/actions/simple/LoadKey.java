/*
 * Copies a value from the environment into the context data, optionally renaming its key and
 * setting its title and flags, then continues the chain. The constructors and getters only hold
 * the configuration. equals, hashCode and toString work on key, title, from and flags.
 */
package ru.torteza.input.model.advanced.actions.simple;

import com.fasterxml.jackson.annotation.JsonInclude;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ExecuteException;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class LoadKey implements ActionElement
{
    public static final long serialVersionUID = 0L;

    /**
     * Name looked up in the environment; it also serves as the context key and fallback title when
     * key is null.
     */
    private String from;
    private String key;
    private String title;
    private int flags;
    private String titleId;
    private String keyId;

    public LoadKey()
    {
    }

    public LoadKey(String from)
    {
        this.from = from;
    }

    public LoadKey(String from, String key)
    {
        this.from = from;
        this.key = key;
    }

    public LoadKey(String from, String key, String title, int flags)
    {
        this(from, key);
        this.title = title;
        this.flags = flags;
    }

    public LoadKey(String from, String key, String title, int flags, String titleId, String keyId)
    {
        this.from = from;
        this.key = key;
        this.title = title;
        this.titleId = titleId;
        this.keyId = keyId;
        this.flags = flags;
    }

    public String getKey()
    {
        return key;
    }

    public String getTitle()
    {
        return title;
    }

    public String getFrom()
    {
        return from;
    }

    public int getFlags()
    {
        return flags;
    }

    /**
     * The element returned by the environment is edited and then put into the context. A missing
     * value stores nothing, but the chain still continues.
     */
    public void execute(ActionContext context) throws ExecuteException
    {
        InputElement value = context.getEnvironment().getValue(from);
        if (value != null)
        {
            if (key != null)
                value.setKey(key);
            // Title precedence is title, then keyId as a title id, then any title the element
            // already has, then key or from. For example, key "acc" and from "account", with no
            // title or keyId and an untitled element, give title "acc".
            if (title != null)
                value.setKeyTitle(title);
            else if (keyId != null)
                value.setKeyTitleId(keyId);
            else if (value.getKeyTitle() == null)
                value.setKeyTitle((key != null) ? key : from);
            // Flags are always overwritten, with 0 when no flags were configured.
            value.setFlags(flags);
            // A null value and a null value title become empty strings before storing.
            if (value.getValue() == null)
                value.setValue("");
            if (value.getValueTitle() == null)
                value.setValueTitle("");
            context.put((key != null) ? key : from, value);
        }
        context.execute();
    }

    @Override
    public int hashCode()
    {
        // A constant hash stays consistent with equals, since equal instances share it, but it
        // puts every LoadKey in one hash bucket.
        return 3;
    }

    @Override
    public boolean equals(Object obj)
    {
        boolean equal = false;
        // keyId and titleId take no part in equality.
        if (obj != null && getClass() == obj.getClass())
        {
            LoadKey other = (LoadKey) obj;
            equal = (key == null ? other.key == null : key.equals(other.key))
                    && (title == null ? other.title == null : title.equals(other.title))
                    && (from == null ? other.from == null : from.equals(other.from))
                    && flags == other.flags;
        }
        return equal;
    }

    @Override
    public String toString()
    {
        return "LoadKey{" +
                "key=" + key +
                ", title=" + title +
                ", from=" + from +
                ", flags=" + flags +
                '}';
    }
}
