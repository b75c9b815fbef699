/*
 * Immutable snapshot returned by Modem.getNetworkInfo: area and cell identifiers, the combined
 * operator code, operator name, signal level and balance.
 */
package ru.torteza.hdw.dev.modem;

public class NetworkInfo {

    public NetworkInfo(String lac, String cid, int mncmcc, String name, int signal, Integer balance) {
        this.lac = lac;
        this.cid = cid;
        this.mncmcc = mncmcc;
        this.name = name;
        this.signal = signal;
        this.balance = balance;
    }

    private final String lac;
    private final String cid;
    private final int mncmcc;
    private final String name;
    private final int signal;
    /**
     * Boxed, so a caller may pass null, and getBalance then returns null. Unboxing that null into
     * an int would throw NullPointerException.
     */
    private final Integer balance;

    public String getLac() {
        return lac;
    }

    public String getCid() {
        return cid;
    }

    public int getMncmcc() {
        return mncmcc;
    }

    public String getName() {
        return name;
    }

    public int getSignal() {
        return signal;
    }


    public Integer getBalance() {
        return balance;
    }

    @Override
    public String toString() {
        return "NetworkInfo{" + "lac=" + lac + ", cid=" + cid + ", mncmcc=" + mncmcc + ", name=" + name + ", signal=" + signal + ", balance=" + balance + '}';
    }

   
}
