/*
 * Callback told of each stacked denomination and whether the main or the payout box received it.
 */
package ru.torteza.hdw.dev.cashacc;

import ru.torteza.hardware.currency.Denomination;

public interface StackListener {
    public static final int MAIN_BOX = 0;
    public static final int PAYOUT_BOX = 1;

    void onStack(Denomination d, int type);
}
