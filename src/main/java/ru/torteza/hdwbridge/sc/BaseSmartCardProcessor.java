package ru.torteza.hdwbridge.sc;

import org.apache.log4j.Logger;

import ru.torteza.hdwbridge.HdwBridge;

/**
 * Common processor
 */
public abstract class BaseSmartCardProcessor implements SmartCardProcessor {
    /** Logger. */
    protected static Logger log = HdwBridge.LOG;
}
