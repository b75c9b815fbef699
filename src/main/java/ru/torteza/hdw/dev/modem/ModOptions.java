/*
 * Immutable pair of modem settings: a balance-check flag and a USSD string. ModSection builds it
 * with true and an empty string as fallbacks.
 */
package ru.torteza.hdw.dev.modem;

public class ModOptions {
    private final boolean checkBalance;
    private final String ussd;

    public ModOptions(boolean checkBalance, String ussd) {
        this.checkBalance = checkBalance;
        this.ussd = ussd;
    }
    
    
    public boolean isCheckBalance() {
        return checkBalance;
    }
    public String getUssd() {
        return ussd;
    }
    @Override
    public String toString() {
        return "ModemOptions{checkBalance=" + checkBalance + ", ussd=" + ussd + '}';
    }
   
}
