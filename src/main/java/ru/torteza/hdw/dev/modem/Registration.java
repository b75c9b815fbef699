/*
 * Network registration result: a state code from the constants below, plus area and cell
 * identifiers when the driver supplies them.
 */
package ru.torteza.hdw.dev.modem;

public class Registration {

    public final static int NOT_REGISTERED = 0;
    public final static int REGISTERED = 1;
    public final static int SEARCHING_OPERATOR = 2;
    public final static int DENIED = 3;
    public final static int UNKNOWN = 4;
    public final static int ROAMING = 5;

    private final int state;
    private final String cid;
    private final String lac;

    /**
     * This form leaves lac and cid null, so getLac and getCid need null checks.
     */
    public Registration(int state) {
        this.state = state;
        this.cid = null;
        this.lac = null;
    }

    /**
     * The parameters come lac first, then cid, and swapping the arguments silently stores each
     * value in the other's field.
     */
    public Registration(int state, String lac, String cid) {
        this.state = state;
        this.lac = lac;
        this.cid = cid;
    }

    public String getCid() {
        return (cid);
    }

    public String getLac() {
        return (lac);
    }

    public int getState() {
        return (state);
    }

    @Override
    public String toString() {
        return "Registration{" + "state=" + state + ", lac=" + lac + ", cid=" + cid + '}';
    }
}
