/*
 * Checks CommissionCalc's arithmetic through its static calls: calcOut2 splits a sum paid in into
 * a sum out and a commission, calcIn2 searches for the sum in that leaves a wanted sum out, and
 * isStepEnable decides whether a step's hours and days cover a moment. Each case builds a
 * Commission with the helpers below and compares all three sums of the SumResult, so a change in
 * rounding or in step choice shows which sum moved.
 */
package ru.torteza.pay.app;

import java.sql.Time;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import slat.model.Commission;
import slat.model.CommissionStep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static ru.torteza.pay.app.CommissionCalc.calcIn2;
import static ru.torteza.pay.app.CommissionCalc.calcOut2;
import static ru.torteza.pay.app.CommissionCalc.isStepEnable;

/**
 * The commission of a payment: percent on top or included, fixed part, min and max, steps and
 * rounding; and the sum to pay for a wanted sum out. (Its log is Android's.)
 */
@RunWith(RobolectricTestRunner.class)
public class CommissionCalcTest {

    /**
     * Takes the arguments in the order the tests read best and reorders them for Commission's
     * constructor; with no steps the list passed is null, not an empty list.
     */
    private static Commission commission(int type, double percent, int fix, int min, int max, int round,
                                         CommissionStep... steps) {
        return new Commission(1, "c", type, min, max, round, percent, fix,
                steps.length == 0 ? null : new ArrayList<>(Arrays.asList(steps)));
    }

    private static void assertSums(int in, int out, int comm, SumResult result) {
        assertEquals("in", in, result.getSumIn());
        assertEquals("out", out, result.getSumOut());
        assertEquals("commission", comm, result.getSumComm());
    }

    /**
     * Builds a step limited to a time window and a days value; Time.valueOf needs the hh:mm:ss
     * form.
     */
    private static CommissionStep step(int sum, double percent, int fix, String from, String to, int days) {
        CommissionStep step = new CommissionStep(sum, percent, fix);
        step.setFromTime(Time.valueOf(from));
        step.setToTime(Time.valueOf(to));
        step.setDays(days);
        return step;
    }

    @Test
    public void percentOnTopOrIncludedPlusFixWithinMinAndMax() {
        assertSums(1000, 950, 50, calcOut2(1000, commission(0, 5, 0, 0, 0, 0)));
        // Type 1 is the included case: 5% of the 1000 out is 50, so 1050 goes in.
        assertSums(1050, 1000, 50, calcOut2(1050, commission(1, 5, 0, 0, 0, 0)));
        assertSums(1000, 940, 60, calcOut2(1000, commission(0, 5, 10, 0, 0, 0)));
        // The 5% commission of 50 is lifted to the min of 100, and on the next line it is cut to
        // the max of 30.
        assertSums(1000, 900, 100, calcOut2(1000, commission(0, 5, 0, 100, 0, 0)));
        assertSums(1000, 970, 30, calcOut2(1000, commission(0, 5, 0, 0, 30, 0)));
        // A fixed 80 on 50 paid in yields a commission of the whole 50 and nothing out.
        assertSums(50, 0, 50, calcOut2(50, commission(0, 0, 80, 0, 0, 0)));
    }

    @Test
    public void theHighestEnabledStepNotAboveTheSumApplies() {
        CommissionStep high = new CommissionStep(1000, 2, 10);
        high.setMin(60);
        CommissionStep closed = step(500, 1, 0, "00:00:00", "23:59:59", 0);
        // The last step has days 0, so it is never enabled and 800 falls back to the step at 0: 3%
        // of 800 is 24. At 2000 the step at 1000 gives 2% plus 10, which is 50, and that is raised
        // to the step's own min of 60.
        Commission c = commission(0, 5, 0, 0, 0, 0, new CommissionStep(0, 3, 0), high, closed);

        assertSums(800, 776, 24, calcOut2(800, c));
        assertSums(2000, 1940, 60, calcOut2(2000, c));
    }

    @Test
    public void aStepIsOpenWithinItsHoursOnItsDays() {
        CommissionStep weekdays = step(0, 1, 0, "09:00:00", "18:00:00", 31);
        // January 15 and 19, 2024 are a Monday and a Friday, and both bounds of the hours count.
        // One second past 18:00, or Sunday the 14th, is closed under days 31, while days 64 opens
        // that Sunday.
        assertTrue(isStepEnable(weekdays, new GregorianCalendar(2024, 0, 15, 9, 0, 0).getTime()));
        assertTrue(isStepEnable(weekdays, new GregorianCalendar(2024, 0, 19, 18, 0, 0).getTime()));
        assertFalse(isStepEnable(weekdays, new GregorianCalendar(2024, 0, 15, 18, 0, 1).getTime()));
        assertFalse(isStepEnable(weekdays, new GregorianCalendar(2024, 0, 14, 12, 0, 0).getTime()));
        assertTrue(isStepEnable(step(0, 1, 0, "09:00:00", "18:00:00", 64),
                new GregorianCalendar(2024, 0, 14, 12, 0, 0).getTime()));
    }

    @Test
    public void theCommissionIsRoundedUpToTheRoundOrder() {
        // 4.5% of 1000 is 45, and rounding up to the next 10 gives 50; a commission that is
        // already 50 stays 50.
        assertSums(1000, 950, 50, calcOut2(1000, commission(0, 4.5, 0, 0, 0, 10)));
        assertSums(1000, 950, 50, calcOut2(1000, commission(0, 5, 0, 0, 0, 10)));
    }

    @Test
    public void calcIn2FindsTheSumThatLeavesTheSumOut() {
        assertSums(1000, 950, 50, calcIn2(950, commission(0, 5, 0, 0, 0, 0)));
        assertSums(1050, 1000, 50, calcIn2(1000, commission(1, 5, 0, 0, 0, 0)));
        // 1073 is the only sum in whose 5% (53.65, counted as 53) leaves exactly 1020.
        assertSums(1073, 1020, 53, calcIn2(1020, commission(0, 5, 0, 0, 0, 0)));
        assertSums(1060, 1000, 60, calcIn2(1000, commission(1, 5, 10, 0, 0, 0)));
        assertSums(1000, 950, 50, calcIn2(950, commission(0, 4.5, 0, 0, 0, 10)));
        // At 1999 the step at 1000 applies: 2% is 39.98, plus 10 gives 49 once the fraction is
        // dropped, which leaves 1950.
        assertSums(1999, 1950, 49, calcIn2(1950, commission(0, 0, 0, 0, 0, 0,
                new CommissionStep(0, 3, 0), new CommissionStep(1000, 2, 10))));
        Commission withMin = commission(0, 1.5, 0, 1000, 0, 0, new CommissionStep(500000, 1, 0));
        // 1.5% of 101522 is 1522 once the fraction is dropped, above the min of 1000, and the step
        // at 500000 is not reached. For 5000 out the min applies instead, so 1000 is added.
        assertSums(101522, 100000, 1522, calcIn2(100000, withMin));
        assertSums(6000, 5000, 1000, calcIn2(5000, withMin));
        // 5% of 1000 is 50, rounded up to the order of 100.
        assertSums(1000, 900, 100, calcIn2(900, commission(0, 5, 0, 0, 0, 100, new CommissionStep(0, 5, 0))));
        try {
            // No sum in lands between the results of the two steps, so an IllegalArgumentException
            // is expected.
            calcIn2(950, commission(0, 0, 0, 0, 0, 0, new CommissionStep(0, 0, 100), new CommissionStep(1000, 0, 0)));
            fail("no sum leaves 950 when 999 leaves 899 and 1000 leaves 1000");
        } catch (IllegalArgumentException expected) {
            // the screen says the sum can't be reached
        }
    }
}
