package ru.torteza.hdw.dev.cashdisp.impl.v2;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

import ru.torteza.hardware.currency.Denomination;
import ru.torteza.storage.cash.Box;

/**
 * Adds up, per denomination of one currency, how many notes the valid dispensing boxes can give,
 * with each box capped at max. For example, two boxes of the same note holding 40 and 10 with max
 * 30 give 30 + 10 = 40.
 */
class AvailableVisitor extends ValidBoxVisitor {
    private final Map<Denomination, Integer> available = new HashMap<Denomination, Integer>();
    private final String currency;
    private final int max;

    public AvailableVisitor(BoxedCashDispenserDriver drv, String currency, int max, Logger log) {
        super(drv, log);
        this.currency = currency;
        this.max = max;
    }

    @Override
    public void onValidBox(Box box, Denomination den, int count) {
        if (currency.equals(den.getCurrency())) {
            int res = Math.min(count, max);
            Integer cnt = available.get(den);
            available.put(den, (null == cnt ? 0 : cnt) + res);
        }
    }

    public Map<Denomination, Integer> getAvailable() {
        return available;
    }
}
