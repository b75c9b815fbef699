/*
 * Holds the shared log4j logger named "pay" for bridge classes.
 */
package ru.torteza.hdwbridge;

import org.apache.log4j.Logger;

public class HdwBridge {
    /** Log4j logger instance. */
    public static final Logger LOG = org.apache.log4j.Logger.getLogger("pay");
}
