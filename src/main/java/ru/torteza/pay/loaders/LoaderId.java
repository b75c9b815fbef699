/*
 * Integer loader ids. LoaderUtils.sendRequest switches on them to choose a Connector call, so each
 * must stay distinct; the private constructor throws to block instantiation.
 */
package ru.torteza.pay.loaders;

public class LoaderId {
    public final static int LOADER_ID_TERMINAL_SUBAGENT = 1001;
    public final static int LOADER_ID_TERMINAL_TRANSFERS = 1002;
    public final static int LOADER_ID_BALANCE = 1000;
    public final static int LOADER_ID_MON_COLLECTION = 2001;
    public final static int LOADER_ID_MON_TERMINALS = 2002;
    
    private LoaderId() {
        throw new IllegalAccessError("Utility class");
    }
}
