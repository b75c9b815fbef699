/*
 * Checks the currency layer against fixed expectations: Cash resolves currency and country codes
 * to notes, coins and locales; Sum and SumFormatter do arithmetic and formatting in minor units,
 * so 123456 means 1,234.56; DenominationSet and the keepers count notes per currency. Each test
 * builds its own objects, so no state passes between tests, and every rejected input is checked by
 * the exception type it must raise.
 */
package ru.torteza.hardware.currency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;

import ru.torteza.hardware.currency.add.MultiCurrencyKeeper;
import ru.torteza.hardware.currency.add.SingleCurrencyKeeper;
import ru.torteza.hardware.currency.set.DenominationSet;

public class CurrencyTest {

    @Test
    public void looksUpNotesAndCoinsByCurrencyOrCountry() throws Exception {
        // A two-letter country code resolves to its currency code, and a leading space is trimmed,
        // as the next assertion shows.
        assertEquals("USD", Cash.correctCode("US"));
        assertEquals("RUB", Cash.correctCode(" RUB"));
        // Nominals are in minor units: the text "100 USD" parses to a note of 10000.
        assertEquals(new Denomination(7, Denomination.TYPE_NOTE, 10000, "USD"), Cash.getBill("100 USD"));
        assertEquals(new Denomination(4, Denomination.TYPE_COIN, 50, "RUB"), Cash.getCoin("RU", 50));
        assertEquals(new Denomination(1, Denomination.TYPE_NOTE, 500, "EUR"), Cash.getDenomination("EUR", 500, Denomination.TYPE_NOTE));
        assertEquals(new Locale("uk", "UA"), Cash.getLocale("UAH"));

        try {
            // 30000 is 300 roubles, and no rouble note has that nominal, so the lookup throws
            // rather than building a denomination.
            Cash.getBill("RUB", 30000);
            fail("no 300 rouble note");
        } catch (WrongNominalException expected) {
        }
        try {
            Cash.getBill("a hundred");
            fail("not a note");
        } catch (WrongNominalException expected) {
        }
        try {
            // A currency with no cash profile fails here instead of falling back to some default.
            Cash.correctCode("KZT");
            fail("no profile of KZ");
        } catch (CashProfileException expected) {
        }
    }

    @Test
    public void formatsAndAddsUpSums() throws Exception {
        // The grouping and decimal marks follow each currency's locale; with a second argument, as
        // further on, EUR is printed in the style of USD.
        assertEquals("USD 1,234.56", SumFormatter.asStr(new Sum(123456, "USD")));
        assertEquals("EUR 1.234,56", SumFormatter.asStr(new Sum(123456, "EUR")));
        assertEquals("EUR 5,00", SumFormatter.asStr(Cash.getBill("5 EUR")));
        assertEquals("EUR 1,234.56", SumFormatter.asStr(new Sum(123456, "EUR"), "USD"));

        // 1000 + 500 - 200 = 1300.
        Sum sum = new Sum(1000, "RUB").add(new Sum(500, "RUB")).sub(new Sum(200, "RUB"));
        assertEquals(new Sum(1300, "RUB"), sum);
        // 1300 × 0.5005 = 650.65, which rounds to the nearest minor unit, 651.
        assertEquals(new Sum(651, "RUB"), sum.mul(0.5005));
        // 1300 / 3 = 433.33…, truncated or rounded down to 433.
        assertEquals(new Sum(433, "RUB"), SumUtils.div(sum, 3));
        assertEquals(new Sum(3900, "RUB"), SumUtils.mul(sum, 3));
        assertTrue(sum.compareTo(new Sum(1301, "RUB")) < 0);
        // Adding another currency and subtracting below zero (1300 - 1301) must both throw; a
        // lambda that returns normally reaches fail.
        for (Runnable wrong : Arrays.<Runnable>asList(() -> sum.add(new Sum(1, "USD")), () -> sum.sub(new Sum(1301, "RUB")))) {
            try {
                wrong.run();
                fail("a sum in another currency or below zero");
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void countsNotesInSetsAndKeepers() throws Exception {
        Denomination hundred = Cash.getBill("100 RUB");
        Denomination fifty = Cash.getBill("50 RUB");
        Denomination dollar = Cash.getBill("1 USD");
        // Three hundreds, one fifty and two dollars: the RUB total is 3 × 10000 + 5000 = 35000.
        DenominationSet set = new DenominationSet(hundred, 3);
        set.add(fifty);
        set.add(new DenominationSet(dollar, 2));
        assertEquals(new Sum(35000, "RUB"), set.getTotal("RUB"));
        assertEquals(Arrays.asList(new Sum(35000, "RUB"), new Sum(200, "USD")), set.getTotals());
        // The ratio goes by note count across all currencies: 3 hundreds out of 6 notes gives 0.5,
        // while by value it would be 30000/35000.
        assertEquals(0.5, set.getRatio(hundred), 1e-9);
        // The RUB counts come back in ascending nominal order, fifty before hundred.
        assertEquals(Arrays.asList(fifty, hundred), Arrays.asList(set.getCounts("RUB").keySet().toArray()));
        assertTrue(set.enough(new DenominationSet(hundred, 3)));
        // enough means the set holds at least the given counts: three hundreds are there, two
        // fifties are not.
        assertFalse(set.enough(new DenominationSet(fifty, 2)));
        // Once the three hundreds are gone, one fifty and two dollars are left: three notes.
        set.remove(hundred, 3);
        assertEquals(3, set.getTotalCount());
        try {
            set.remove(fifty, 2);
            fail("only one fifty");
        } catch (IllegalArgumentException expected) {
        }
        // empty hands back what it removed; merging that map with itself doubles the fifty to
        // 10000 RUB, and calculate counts only RUB.
        Map<Denomination, Integer> taken = set.empty();
        assertTrue(set.isEmpty());
        assertEquals(new Sum(10000, "RUB"), SumUtils.calculate(SumUtils.merge(taken, taken), "RUB"));

        SingleCurrencyKeeper single = new SingleCurrencyKeeper("RUB");
        single.add(hundred, 2);
        single.add(fifty);
        assertEquals(new Sum(25000, "RUB"), single.getSum());
        // The keeper trims its currency code the same way correctCode does.
        SingleCurrencyKeeper padded = new SingleCurrencyKeeper(" RUB");
        padded.add(hundred);
        assertEquals(new Sum(10000, "RUB"), padded.getSum());
        MultiCurrencyKeeper multi = new MultiCurrencyKeeper(new HashSet<>(Arrays.asList("RUB", "USD")));
        multi.add(hundred);
        multi.add(dollar, 5);
        assertEquals(new Sum(10000, "RUB"), multi.getSum("RUB"));
        assertEquals(new Sum(500, "USD"), multi.getSum("USD"));
        // The single keeper refuses USD; the multi keeper refuses both a lookup and an add of EUR,
        // which it was not given.
        for (Runnable foreign : Arrays.<Runnable>asList(() -> single.add(dollar), () -> multi.getSum("EUR"),
                () -> multi.add(new Denomination(1, Denomination.TYPE_NOTE, 500, "EUR")))) {
            try {
                foreign.run();
                fail("a currency the keeper does not keep");
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
