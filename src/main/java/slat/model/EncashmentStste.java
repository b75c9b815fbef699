/*
 * Immutable serializable pairing of a long id with a short state code; neither value is checked,
 * and toString prints both.
 */
package slat.model;

import java.io.Serializable;

public class EncashmentStste implements Serializable
{
    private final long id;
    private final short state;

    public EncashmentStste(long id, short state) {
        this.id = id;
        this.state = state;
    }

    public long getId() {
        return id;
    }

    public short getState() {
        return state;
    }

    @Override
    public String toString()
    {
        return "EncashmentStste{" + "id=" + id + ", state=" + state + '}';
    }
}
