package ru.torteza.hdw.dev.cashdisp.impl.v2;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

import ru.torteza.hardware.currency.Denomination;
import ru.torteza.storage.cash.Box;

/**
 * Builds the dispense plan. For each valid box, in the order StoreUtils.walk visits them, it
 * covers as much of the remaining need for that box's denomination as it can, with each box capped
 * at max. Example: a need of 5 with max 3 takes 3 from the first box, leaving 2, and the next box
 * covers those 2 and removes the entry. The payout map is copied, so the caller's counts stay
 * unchanged, and isAvailable shows whether every need was met.
 */
class CountsVisitor extends ValidBoxVisitor {
    private final Map<Integer, Dispense> counts = new TreeMap<Integer, Dispense>();
    private final Map<Denomination, Integer> payout;
    private final int max;

    public CountsVisitor(Map<Denomination, Integer> payout, int max, BoxedCashDispenserDriver drv, Logger log) {
        super(drv, log);
        this.payout = new HashMap<Denomination, Integer>(payout);
        this.max = max;
    }

    @Override
    protected void onValidBox(Box box, Denomination den, int count) {
        int ability = Math.min(count, max);
        Integer needs = payout.get(den);
        if (needs != null && needs > 0) {
            if (ability >= needs) {
                counts.put(box.getId(), new Dispense(needs, den));
                payout.remove(den);
            } else {
                counts.put(box.getId(), new Dispense(ability, den));
                payout.put(den, needs - ability);
            }
        }
    }

    public Map<Integer, Dispense> getCounts() {
        return counts;
    }

    public boolean isAvailable() {
        return payout.isEmpty();
    }
}
