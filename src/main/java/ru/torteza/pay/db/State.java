/*
 * Defines the short codes for payment processing states as static constants. Each top-level state
 * is a multiple of ten, and each is followed by its substates, which restart at small numbers.
 * Because substate values repeat across groups, a substate code only has meaning next to its
 * top-level state. The class holds no instance data.
 */
package ru.torteza.pay.db;

public class State {
    //*******************************************************
    // Main process
    //*******************************************************

    public static final short New = 0;
    /**
     * New and NewRecord share the value 0, so a comparison cannot tell them apart.
     */
    public static final short NewRecord = 0;

    /**
     * The substates of New skip 5 and 6; no constant with those values is declared in this group.
     */
    public static final short NewReady             = 1;
    public static final short NewProvider          = 2;
    public static final short NewFraud             = 3;
    public static final short NewFraudProcess      = 4;
    public static final short NewDelayed           = 7;
    public static final short NewProviderDelayed   = 8;
    public static final short NewExternalDelayed   = 9;


    /**
     * The top-level codes are not declared in numeric order (30 before 20). The substate value 2
     * alone matches NewProvider, PredProcessingProcess, WriteOffBulk, EnrolmentRun,
     * ProcessingProvider and ErrorCancelByDealer, which is why it must be read with its state.
     */
    public static final short PredProcessing        =  30;
    public static final short PredProcessingReady   = 1;
    public static final short PredProcessingProcess = 2;
    public static final short PredProcessingUnknown = 3;

    public static final short WriteOff          =  20;
    public static final short WriteOffReady     = 1;
    public static final short WriteOffBulk      = 2;
    public static final short WriteOffSingle    = 3;
    public static final short WriteOffError     = 4;

    public static final short Enrolment       = 70;
    public static final short EnrolmentReady  = 1;
    public static final short EnrolmentRun    = 2;

    /**
     * The name Procesing is spelled this way, and code must refer to it exactly as written. Its
     * substates are listed out of order: ProcessingReady (1) comes after ProcessingMoneyBack (7).
     */
    public static final short Procesing       = 40;
    public static final short ProcessingRun           = 3;
    public static final short ProcessingProvider      = 2;
    public static final short ProcessingError         = 4;
    public static final short ProcessingUnknown       = 5;
    public static final short ProcessingPickedUp      = 6;
    public static final short ProcessingMoneyBack     = 7;
    public static final short ProcessingReady         = 1;
    public static final short ProcessingOnlineWaiting = 8;
    public static final short ProcessingConfirm       = 9;



    public static final short Error                 =   80;
    public static final short ErrorCancelByUser     =    1;
    public static final short ErrorCancelByDealer   =    2;
    public static final short ErrorCancelBySupport  =    3;
    public static final short ErrorMoney            =    4;
    public static final short ErrorProvider         =    5;
    public static final short ErrorCorrect          =    6;
    public static final short ErrorFinal            =    7;

    public static final short ErrorAnnul            =    8;
    public static final short ErrorMoneyBack        =    9;


    /**
     * The values 5, 6 and 7 here equal ErrorProvider, ErrorCorrect and ErrorFinal. Comparing a
     * substate code alone cannot separate a cancel outcome from those errors.
     */
    public static final short CancelInProcess       =   5;
    public static final short CancelSuccess         =   6;
    public static final short CancelError           =   7;


    public static final short Success      =   60;
    /**
     * A zero substate under Success is also numerically equal to New and BlockReady.
     */
    public static final short SubSuccess   =   0;

    /**
     * No substates are declared for Correct.
     */
    public static final short Correct       = 90;

    /**
     * The Block codes run 0 to 3 and then 9, with the top-level code Block (10) declared after
     * them.
     */
    public static final short BlockReady        = 0;
    public static final short BlockFraud        = 1;
    public static final short BlockNotes        = 2;
    public static final short BlockTerminal     = 3;
    public static final short Block             = 10;
    public static final short BlockChecked      = 9;
}
