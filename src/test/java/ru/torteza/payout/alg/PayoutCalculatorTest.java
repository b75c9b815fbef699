/*
 * Checks the payout calculators that the factory builds by name. Each one gets the bill counts
 * held in the cassettes, a limit on the number of notes and a sum in kopecks, and returns a
 * DenominationSet. The tests check that the set takes no more of a denomination than is held,
 * meets the sum exactly where the algorithm should, and keeps to the note limit.
 */
package ru.torteza.payout.alg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import ru.torteza.hardware.currency.Cash;
import ru.torteza.hardware.currency.Denomination;
import ru.torteza.hardware.currency.Sum;
import ru.torteza.hardware.currency.set.DenominationSet;

public class PayoutCalculatorTest {

    /**
     * Takes pairs of bill name and count. An odd number of arguments fails on the missing count,
     * and a repeated bill keeps its last count.
     */
    private static Map<Denomination, Integer> cassettes(Object... contents) throws Exception {
        Map<Denomination, Integer> presence = new HashMap<>();
        for (int i = 0; i < contents.length; i += 2) {
            presence.put(Cash.getBill((String) contents[i]), (Integer) contents[i + 1]);
        }
        return presence;
    }

    @Test
    public void eachAlgorithmPaysFromWhatTheCassettesHold() throws Exception {
        Map<Denomination, Integer> presence = cassettes("5000 RUB", 3, "1000 RUB", 10, "500 RUB", 10, "100 RUB", 20);
        for (String alg : new String[]{"greedy", "dynamic", "simplex", "default", "genetic"}) {
            DenominationSet set = PayoutCalculatorFactory.create(alg).calculate(presence, new Restriction(40), 1360000);
            for (Map.Entry<Denomination, Integer> e : set.getCounts().entrySet()) {
                // presence.get must find every denomination the set uses; a denomination outside
                // the map would throw while unboxing null.
                assertTrue(alg, e.getValue() <= presence.get(e.getKey()));
            }
            if (alg.equals("genetic")) {
                // a random search: never more than asked
                assertTrue(set.getTotal("RUB").getValue() <= 1360000);
            } else {
                assertEquals(alg, new Sum(1360000, "RUB"), set.getTotal("RUB"));
            }
        }
    }

    @Test
    public void greedyStopsAtTheNoteLimitAndMissesWhatDynamicFinds() throws Exception {
        Map<Denomination, Integer> presence = cassettes("5000 RUB", 3, "1000 RUB", 10);
        // With at most 3 notes and 13000 rubles asked, taking the largest note first gives 5000 +
        // 5000 + 1000 = 11000 rubles.
        DenominationSet set = PayoutCalculatorFactory.create(null).calculate(presence, new Restriction(3), 1300000);
        assertEquals(3, set.getTotalCount());
        assertEquals(new Sum(1100000, "RUB"), set.getTotal("RUB"));

        presence = cassettes("500 RUB", 3, "200 RUB", 5);
        // For 600 rubles in 500s and 200s, taking the largest first uses one 500 and cannot fit a
        // 200 into the 100 left. The dynamic search finds three 200s instead.
        assertEquals(new Sum(50000, "RUB"), new GreedyAlgorithmCalculator().calculate(presence, null, 60000).getTotal("RUB"));
        assertEquals(new Sum(60000, "RUB"), new DynamicBag().calculate(presence, null, 60000).getTotal("RUB"));
    }

    @Test
    public void simplexKeepsToTheNoteLimit() throws Exception {
        Map<Denomination, Integer> presence = cassettes("500 RUB", 2, "100 RUB", 10);
        // 1300 rubles with at most 3 notes: two 500s and one 100 give the 1100 rubles asserted.
        DenominationSet set = new SimplexMethod().calculate(presence, new Restriction(3), 130000);
        assertEquals(3, set.getTotalCount());
        assertEquals(new Sum(110000, "RUB"), set.getTotal("RUB"));
    }

    @Test
    public void aNoteAndACoinOfOneNominalEachPayTheirOwnCount() throws Exception {
        Map<Denomination, Integer> presence = cassettes("10 RUB", 5);
        // A 10-ruble bill and a 10-ruble coin are separate keys with 5 pieces each, so 3000
        // kopecks can be paid from either or both.
        presence.put(Cash.getCoin("RUB", 1000), 5);
        for (String alg : new String[]{"dynamic", "simplex", "genetic"}) {
            Sum paid = PayoutCalculatorFactory.create(alg).calculate(presence, new Restriction(40), 3000).getTotal("RUB");
            // The genetic search is held only to not paying more than asked; the other algorithms
            // must pay 3000 exactly.
            assertTrue(alg + " " + paid, alg.equals("genetic") ? paid.getValue() <= 3000 : paid.getValue() == 3000);
        }
    }
}
