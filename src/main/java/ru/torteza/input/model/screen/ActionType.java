/*
 * Collects the action names that cards can carry as string constants, with static predicates that
 * test a given action string against one of them. Every predicate calls equalsIgnoreCase on the
 * constant, so matching ignores letter case and a null action simply yields false.
 */
package ru.torteza.input.model.screen;

/**
 * Типы возможных действий карточек из {@link Screen}
 */
public class ActionType {
    /**
     * Constants are all lowercase, so callers comparing without the predicates must handle case
     * themselves.
     */
    public static final String BEFORE = "before";
    public static final String CBC = "cbc";
    public static final String CHANGETOCASH = "changetocash";
    public static final String CHANGETOPIN = "changetopin";
    public static final String CHANGETOSRV = "changetosrv";
    public static final String COMM = "comm";
    public static final String DESC = "desc";
    public static final String EDIT = "edit";
    public static final String EXIT = "exit";
    public static final String NEXT = "next";
    public static final String PAY = "pay";
    public static final String PREV = "prev";
    public static final String PREVIOUS = "previous";
    public static final String REDIRECT = "redirect";
    public static final String REMOVEALL = "removeall";
    public static final String SCREENACTION = "screenaction";
    public static final String SELECTALL = "selectall";
    public static final String SKIP = "skip";
    public static final String TIMEOUT = "timeout";

    /**
     * Private constructor keeps the class a holder of constants and static checks only.
     */
    private ActionType() {}

    /**
     * Example: "Next" and "NEXT" return true, while null and "next " with a trailing space return
     * false, since no trimming is done.
     */
    public static boolean isNext(String action) {
        return NEXT.equalsIgnoreCase(action);
    }

    public static boolean isExit(String action) {
        return EXIT.equalsIgnoreCase(action);
    }

    /**
     * Matches only "prev"; the longer "previous" is a separate action checked by isPrevious.
     */
    public static boolean isPrev(String action) {
        return PREV.equalsIgnoreCase(action);
    }

    public static boolean isCbc(String action) {
        return CBC.equalsIgnoreCase(action);
    }

    public static boolean isComm(String action) {
        return COMM.equalsIgnoreCase(action);
    }

    public static boolean isEdit(String action) {
        return EDIT.equalsIgnoreCase(action);
    }

    public static boolean isTimeout(String action) {
        return TIMEOUT.equalsIgnoreCase(action);
    }

    public static boolean isChangeToCash(String action) {
        return CHANGETOCASH.equalsIgnoreCase(action);
    }

    public static boolean isChangeToPin(String action) {
        return CHANGETOPIN.equalsIgnoreCase(action);
    }

    public static boolean isChangeToSrv(String action) {
        return CHANGETOSRV.equalsIgnoreCase(action);
    }

    public static boolean isSelectAll(String action) {
        return SELECTALL.equalsIgnoreCase(action);
    }

    public static boolean isRemoveAll(String action) {
        return REMOVEALL.equalsIgnoreCase(action);
    }

    /**
     * Accepts two spellings, the constant "previous" and "previos", both ignoring case.
     */
    public static boolean isPrevious(String action) {
        return PREVIOUS.equalsIgnoreCase(action) || "previos".equalsIgnoreCase(action);
    }

    public static boolean isPay(String action) {
        return PAY.equalsIgnoreCase(action);
    }

    public static boolean isScreenAction(String action) {
        return SCREENACTION.equalsIgnoreCase(action);
    }

}
