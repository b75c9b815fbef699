package ru.torteza.payout;

import java.util.LinkedHashMap;
import java.util.Map;

import ru.torteza.hardware.currency.Cash;
import ru.torteza.hardware.currency.Denomination;
import ru.torteza.hardware.currency.SumFormatter;
import ru.torteza.hardware.currency.set.DenominationSet;
import ru.torteza.payout.alg.PayoutCalculatorFactory;
import ru.torteza.payout.alg.Restriction;

/**
 * Example of the payout maths: computes the notes that pay a sum out of the given cassette
 * contents with each algorithm the factory offers, at most 40 notes a payout.
 * <p>
 * Arguments: sum currency [nominal:count ...], sum and nominals in whole units; without them
 * 13600 RUB from 5000:3 1000:10 500:10 100:20.
 */
public final class Example {

    private Example() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            args = new String[]{"13600", "RUB", "5000:3", "1000:10", "500:10", "100:20"};
        }
        String currency = args[1];
        Map<Denomination, Integer> presence = new LinkedHashMap<>();
        for (int i = 2; i < args.length; i++) {
            String[] cassette = args[i].split(":");
            presence.put(Cash.getBill(cassette[0] + " " + currency), Integer.parseInt(cassette[1]));
        }
        String code = Cash.correctCode(currency);
        int sum = Integer.parseInt(args[0]) * Cash.getCashProfile(code).getScale();
        System.out.println("pay " + SumFormatter.asStr(sum, code, null) + " from " + describe(presence));
        for (String alg : new String[]{PayoutCalculatorFactory.ALG_GREEDY, PayoutCalculatorFactory.ALG_DYNAMIC,
            PayoutCalculatorFactory.ALG_GENETIC, PayoutCalculatorFactory.ALG_SIMPLEX}) {
            DenominationSet set = PayoutCalculatorFactory.create(alg).calculate(presence, new Restriction(40), sum);
            System.out.println(alg + ": " + SumFormatter.asStr(set.getTotal(code)) + " = "
                    + describe(set.getCounts(code)));
        }
    }

    private static String describe(Map<Denomination, Integer> counts) {
        StringBuilder res = new StringBuilder();
        for (Map.Entry<Denomination, Integer> e : counts.entrySet()) {
            res.append(res.length() > 0 ? ", " : "").append(SumFormatter.asStr(e.getKey())).append(" x ").append(e.getValue());
        }
        return res.toString();
    }
}
