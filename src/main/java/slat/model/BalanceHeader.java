package slat.model;

import java.io.Serializable;

/**
 * Balance of the point's dealer, sent in the balance_header of every reply.
 */
public class BalanceHeader implements Serializable {

    private long balance;
    private long overdraft;

    public BalanceHeader(long balance, long overdraft) {
        this.balance = balance;
        this.overdraft = overdraft;
    }

    public long getBalance() {
        return balance;
    }

    public long getOverdraft() {
        return overdraft;
    }

    /**
     * What may still be spent: the balance with the overdraft added.
     */
    public long getCanUse() {
        return balance + overdraft;
    }

    @Override
    public String toString() {
        return "BalanceHeader{" + "balance=" + balance + ", overdraft=" + overdraft + '}';
    }
}
