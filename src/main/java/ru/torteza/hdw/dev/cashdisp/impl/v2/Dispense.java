package ru.torteza.hdw.dev.cashdisp.impl.v2;

import ru.torteza.hardware.currency.Denomination;

/**
 * Immutable plan entry for one box: how many notes of which denomination to give from it.
 * CountsVisitor keys these entries by box id.
 */
class Dispense {
    private final int count;
    private final Denomination denomination;

    public Dispense(int count, Denomination denomination) {
        this.count = count;
        this.denomination = denomination;
    }

    public int getCount() {
        return count;
    }

    public Denomination getDenomination() {
        return denomination;
    }

    @Override
    public String toString() {
        return "Dispense{" +
                "count=" + count +
                ", denomination=" + denomination +
                '}';
    }
}
