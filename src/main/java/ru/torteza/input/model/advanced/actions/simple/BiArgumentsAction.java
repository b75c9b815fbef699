/*
 * Mutable holder for what the two-argument steps share: operands, operation name, result key and
 * title, and flags. It adds no execute of its own, so each subclass decides how arg1 and arg2 are
 * resolved and combined, and what the flags mean.
 */
package ru.torteza.input.model.advanced.actions.simple;

import ru.torteza.input.model.advanced.actions.ActionElement;

/**
 * Base of the steps that combine two arguments with an operation and store the result as an
 * element under resultKey.
 */
public abstract class BiArgumentsAction implements ActionElement {

    public static final long serialVersionUID = 0L;

    /**
     * Stored as written; nothing in this class resolves them against the context.
     */
    protected String arg1;
    protected String arg2;
    protected String operation;
    protected String resultKey;
    protected String resultTitle;
    /**
     * A plain int that defaults to 0; this class gives its bits no meaning.
     */
    protected int flags;

    public String getArg1() {
        return arg1;
    }

    public void setArg1(String arg1) {
        this.arg1 = arg1;
    }

    public String getArg2() {
        return arg2;
    }

    public void setArg2(String arg2) {
        this.arg2 = arg2;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getResultKey() {
        return resultKey;
    }

    public void setResultKey(String resultKey) {
        this.resultKey = resultKey;
    }

    public String getResultTitle() {
        return resultTitle;
    }

    public void setResultTitle(String resultTitle) {
        this.resultTitle = resultTitle;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }
}
