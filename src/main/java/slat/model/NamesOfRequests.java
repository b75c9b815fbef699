/*
 * Request-name string constants shared across the program. Each value is a literal token, and the
 * values mix plain words, underscores and hyphens, so they must be copied exactly rather than
 * derived from the constant names.
 */
package slat.model;

/**
 * Слово запрос
 */
public class NamesOfRequests
{
    public final static String NEW_CMD = "new_cmd";
    public final static String UPD_URL = "upd_url";
    public final static String PING = "ping";
    public final static String EVENT = "event";
    public final static String STAT = "stat";
    public final static String PAY = "pay";
    public final static String REG = "reg";
    public final static String OPAY = "opay";
    public final static String PL = "pl";
    public final static String BALANCE = "balance";
    public final static String PARAMS = "params";
    public final static String MCL = "mcl";
    public final static String MCD = "mcd";
    public final static String STATP = "statp"; // state (pay)
    public final static String REPLENISH = "replenish";
    public final static String LOCK = "lock";
    public final static String UNLOCK = "unlock";
    public final static String MON = "mon"; //it's just a code "mon"
    public final static String MON2 = "mon2"; //advanced monitoring
    public final static String ENCASH = "encash";
    /**
     * This value and DEALER_FEE use hyphens where the constant names use underscores.
     */
    public final static String ACCOUNT_FLOW = "account-flow";
    /**
     * The constant name drops the underscore that the value keeps: t_menu here and p_menu below.
     */
    public final static String TMENU = "t_menu";
    public final static String PMENU = "p_menu";
    public final static String PAYS = "pays";
    public final static String RMTRANSFER = "rmtransfer";
    public final static String TRANSFERS = "transfers";
    public final static String UPDTRANSFER = "updtransfer";
    public final static String DEALER_FEE = "dealer-fee";
    /**
     * The value mon_all_state is lowercase with underscores, not the joined form of the constant
     * name.
     */
    public final static String MONALLSTATE = "mon_all_state";
    public final static String SEARCH = "search";
    public final static String SUBAGENTS = "subagents";
    public final static String AL = "al";
    public final static String PAYMENTS_ID1 = "payments_id1";
    public final static String REFS = "refs";
    /**
     * STATE_ID1, STATE and STATES are three distinct tokens that differ only by suffix, so they
     * must not be swapped.
     */
    public final static String STATE_ID1 = "state_id1";
    public final static String STATE = "state";
    public final static String STATES = "states";
    public final static String CANCEL = "cancel";
    public final static String MENU = "menu";
    public final static String ADVANCED = "advanced";
}
