/*
 * Calculates payment commissions from a Commission rate. calcOut2 goes from the sum paid to the
 * commission and the sum passed on, and calcIn2 goes back from a wanted sum passed on to the sum
 * to pay. A rate may carry steps, each with its own threshold, percent, fixed part and bounds.
 * isStepEnable decides from the current time of day and weekday whether a step takes part. With
 * steps, calcIn2 finds its answer by a binary search over calcOut2, so it depends on calcOut2's
 * sum passed on not falling as the paid sum grows.
 */
package ru.torteza.pay.app;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import ru.torteza.pay.util.DoubleUtils;

import slat.model.Commission;
import slat.model.CommissionStep;

public class CommissionCalc {
    /**
     * Always throws, so no instance can be made and only the static methods are used.
     */
    private CommissionCalc() {
        throw new IllegalAccessError("Utility class");
    }

    /**
     * Returns true when the step or any of its days, fromTime, toTime or the time is null, so a
     * step without a schedule always applies. Otherwise the step applies only if the time of day
     * lies within fromTime..toTime, both ends inclusive, and the weekday's bit is set in days. Any
     * exception during the check is logged, and the step is then treated as enabled.
     */
    public static synchronized boolean isStepEnable(CommissionStep step, Date time) {
        boolean enable = false;
        if (step == null || step.getDays() == null || step.getFromTime() == null || step.getToTime() == null || time == null) {
            enable = true;
        } else {

            try {
                SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm:ss", Locale.US);
                // Formatting and parsing back with the HH:mm:ss pattern drops the date part, so
                // only the time of day is compared with the step's bounds; a time equal to a bound
                // passes.
                if (step.getFromTime().after(timeFormatter.parse(timeFormatter.format(time))) ||
                        step.getToTime().before(timeFormatter.parse(timeFormatter.format(time)))) {
                    return enable;
                }
                //0 ~ понедельник
                GregorianCalendar dayCalendar = new GregorianCalendar();
                dayCalendar.setTime(time);
                int day = dayCalendar.get(GregorianCalendar.DAY_OF_WEEK);

                // Maps Calendar's Sunday=1..Saturday=7 onto Monday=0..Sunday=6. Sunday becomes 6,
                // Monday (2) becomes 0 and Saturday (7) becomes 5.
                if (day == 1) {
                    day = 6;
                } else {
                    day = day - 2;
                }

                // days is a weekday bit mask with bit 0 for Monday up to bit 6 for Sunday. For
                // example, 31 enables Monday to Friday, so a Saturday (bit 5) returns false.
                if ((step.getDays() & (1 << day )) == 0) {
                    return enable;
                }
            } catch (Exception ex) {
                Logger.e("Error", ex);
            }
            // Reached when both checks pass, and also after a logged exception.
            enable = true;
        }
        return enable;
    }

    /**
     * Splits the paid sum inSum into the commission and the sum passed on, sumOut, and throws for
     * a zero sum or a null rate. It picks a step, adds the percent part to the fixed part, clamps
     * the result to the minimum and maximum and rounds it up. Finally it caps the commission so
     * that sumOut is never negative.
     */
    public static SumResult calcOut2(int inSum, Commission commission) {
        if (inSum == 0) {
            throw new IllegalArgumentException("Сумма платежа не может быть 0");
        }

        if (commission == null) {
            throw new IllegalArgumentException("Ставка комиссии не может быть null");
        }

        // Step schedules are checked against the moment of this call.
        Date time = new Date();

        int sumCommission = 0;
        double percentValue = commission.getPercent();
        int fixedValue = commission.getFix();

        CommissionStep cs = null;
        if (commission.getSteps() != null && !commission.getSteps().isEmpty()) {
            //Сортируем по убыванию
            List<CommissionStep> steps = commission.getSteps();
            // The list returned by getSteps is sorted in place, so the rate's own order changes.
            // With thresholds 0, 5000 and 1000 and an inSum of 3000, the loop meets 5000 first,
            // skips it and takes 1000.
            Collections.sort(steps, new Comparator<CommissionStep>() {
                @Override
                public int compare(CommissionStep o1, CommissionStep o2) {
                    return o2.getSum() - o1.getSum();
                }
            });
            //Нашли подходящий по сумме платежа шаг коммисси с максимальной суммой начала шкалы
            for (CommissionStep step : commission.getSteps()) {
                // A disabled step is skipped even when its threshold fits. With no match, the
                // rate's own percent and fixed part stay in force and cs stays null.
                if (isStepEnable(step, time) && step.getSum() <= inSum) {
                    cs = step;
                    percentValue = step.getPercentValue();
                    fixedValue = step.getFixedValue();
                    break;
                }
            }
        }


        // Type 0 takes the percent of the whole paid sum: 1000 at 5% gives 50. Type 1 treats inSum
        // as a base plus the percent on top: 1050 at 5% gives 1050*5/105 = 50. Any other type has
        // no percent part, only the fixed one. The int casts truncate toward zero.
        if (commission.getType() == 0) {
            sumCommission = (int) (inSum * percentValue / 100.0);
        } else if (commission.getType() == 1) {
            sumCommission = (int) (inSum * percentValue / (100 + percentValue));
        }

        // After the fixed part is added, a step minimum that is set and not met wins. If the step
        // has no minimum, or its minimum is met, the rate's own minimum is checked. The maximum
        // works the same way, and zero means no bound. The minimum is applied before the maximum,
        // so a sum of 50 with min 100 and max 80 ends at 80.
        sumCommission += fixedValue;

        //Если установлена граница в шаге шкалы и комиссия не попала - задаем минимум
        if (cs != null && cs.getMin() != 0 && sumCommission < cs.getMin()) {
            sumCommission = cs.getMin();
        } else if (commission.getMin() != 0 && sumCommission < commission.getMin()) {
            sumCommission = commission.getMin();
        }

        if (cs != null && cs.getMax() != 0 && sumCommission > cs.getMax()) {
            sumCommission = cs.getMax();
        } else if (commission.getMax() != 0 && sumCommission > commission.getMax()) {
            sumCommission = commission.getMax();
        }

        if (commission.getRoundOrder() != 0) {
            // Rounds up to the round order: with order 10, 47 becomes 50 and 50 stays 50.
            int rest = sumCommission % commission.getRoundOrder();
            sumCommission += (commission.getRoundOrder() - rest) % commission.getRoundOrder();
        }

        int sumOut = inSum - sumCommission;

        // A minimum or fixed part larger than inSum makes sumOut negative. Nothing is then passed
        // on, and through the next branch the whole inSum is reported as commission: inSum 30 with
        // a minimum of 50 returns (30, 0, 30).
        if (sumOut < 0) {
            //не допереводим - будет переплата
            sumCommission -= sumOut;
            sumOut = 0;
        }

        // Whenever sumOut is zero, the adjusted sumCommission is not used and the commission
        // reported is inSum itself.
        if (sumOut == 0) {
            return new SumResult(inSum, 0, inSum);
        } else {
            return new SumResult(inSum, sumOut, sumCommission);
        }
    }

    /**
     * Finds the sum to pay so that calcOut2 passes on exactly sumOut. Without steps it uses a
     * closed formula on the rate. With steps it first tries a zero-percent step whose threshold
     * equals sumOut, and otherwise binary-searches calcOut2. The rate must not be null.
     */
    public static SumResult calcIn2(int sumOut, Commission commission) {
        long comm = 0;

        // Starts from the rate's own values and raises them to the largest over all steps, enabled
        // or not, which the search's upper bound then uses. Without steps these stay the rate's
        // own values.
        double maxPercent = commission.getPercent();
        int maxFixed = commission.getFix();
        int maxMin = commission.getMin();
        Date time = new Date();
        if (commission.getSteps() != null && !commission.getSteps().isEmpty()) {
            for (CommissionStep step : commission.getSteps()) {
                maxPercent = Math.max(maxPercent, step.getPercentValue());
                maxFixed = Math.max(maxFixed, step.getFixedValue());
                maxMin = Math.max(maxMin, step.getMin());

                // An enabled zero-percent step whose threshold equals sumOut answers at once: the
                // sum to pay is sumOut plus the step's fixed part, with no search and no bounds or
                // rounding.
                if (isStepEnable(step, time) && step.getSum() == sumOut && DoubleUtils.isDoubleZero(step.getPercentValue())) {
                    return new SumResult(step.getFixedValue() + sumOut, sumOut, step.getFixedValue());
                }
            }

            // The lower bound is sumOut itself, the paid sum that would carry no commission.
            int fromSum = sumOut;
            // The upper bound grosses sumOut and the largest fixed part up by the largest percent
            // and adds the largest minimum and the round order. With sumOut 1000, 5%, 10, no
            // minimum and no round order it is 1064.
            int toSum = (int) Math.round((sumOut + maxFixed) * 100.0 / (100 - maxPercent)) + maxMin + commission.getRoundOrder() + 1;

            int preCenter = 0;
            SumResult result;
            do {
                //считаем центр
                int center = fromSum + (toSum - fromSum) / 2;
                // When the midpoint stops moving, the range has shrunk to neighbouring values and
                // no paid sum gives exactly sumOut, for example when rounding makes calcOut2's
                // result jump over it, so the search throws.
                if (center == preCenter) {
                    Logger.e("SumIn не може быть рассчитан при данной комиссии: " + commission);
                    throw new IllegalArgumentException("SumIn не може быть рассчитан при данной комиссии");
                } else {
                    preCenter = center;
                }

                //откидываем начало или конец
                result = calcOut2(center, commission);
                int dif = result.getSumOut() - sumOut;
                // If too little is passed on, the answer lies above center; otherwise it lies at
                // or below it. Example with one step of 5%, threshold 0 and type 0: sumOut 1000
                // gives bounds 1000 and 1054. The search probes 1027 (976 out), 1040 (988), 1047
                // (995) and 1050 (998), then 1052, where a commission of 52 leaves exactly 1000,
                // so the result is (1052, 1000, 52).
                if (dif < 0) {
                    fromSum = center;
                } else {
                    toSum = center;
                }
            } while (result.getSumOut() - sumOut != 0);
            return result;
        } else {
            // These invert calcOut2 and gross up the fixed part too. Type 1: out 1000 at 5% gives
            // 50. Otherwise: out 950 at 5% gives 950*5/95 = 50, so 1000 is paid. Results are
            // truncated, as calcOut2 truncates, and then rounded up to the round order as there.
            if (commission.getType() == 1) {
                comm = (long) ((sumOut + commission.getFix()) * maxPercent / 100.0);
            } else {
                comm = (long) ((sumOut + commission.getFix()) * maxPercent / (100.0 - maxPercent));
            }
            comm = comm + commission.getFix();

            // A zero minimum leaves comm as it is, so it needs no check. A zero maximum is
            // skipped, because it would otherwise zero the commission.
            comm = Math.max(comm, commission.getMin());
            if (commission.getMax() != 0) {
                comm = Math.min(comm, commission.getMax());
            }
            if (commission.getRoundOrder() != 0) {
                comm += (commission.getRoundOrder() - comm % commission.getRoundOrder()) % commission.getRoundOrder();
            }

            // Returns the paid sum, the sumOut that was asked for and the commission, each
            // narrowed back to int.
            return new SumResult((int) (sumOut + comm), sumOut, (int) comm);
        }
    }
}
