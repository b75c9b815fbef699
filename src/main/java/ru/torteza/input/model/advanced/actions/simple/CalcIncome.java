/*
 * Computes an income amount from a numeric field and stores it as a new formatted field before
 * continuing the action chain. The source value is read from the field named by from, rounded to
 * whole hundredths, and passed with the rounding setting to the environment's commission
 * calculator. The result is put under key, with title as its display name, or key when title is
 * null.
 */
package ru.torteza.input.model.advanced.actions.simple;

import com.fasterxml.jackson.annotation.JsonInclude;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.AdvancedCommissionCalculator;
import ru.torteza.input.model.advanced.Rounding;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ContextHelper;
import ru.torteza.input.model.advanced.actions.ExecuteException;

/**
 * Рассчитывает коммиссию по найденным в рантайме способам расчета
 */

@JsonInclude(JsonInclude.Include.NON_NULL)
public class CalcIncome implements ActionElement{
    public static final long serialVersionUID = 0L;

    private String from;
    private String key;
    private String title;
    private Rounding rounding;

    public CalcIncome() {
    }

    public CalcIncome(String from, String key, String title, Rounding rounding) {
        this.from = from;
        this.key = key;
        this.title = title;
        this.rounding = rounding;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Rounding getRounding() {
        return rounding;
    }

    public void setRounding(Rounding rounding) {
        this.rounding = rounding;
    }

    @Override
    public String toString() {
        return "CalcIncome{" +
                "from=" + from +
                ", key=" + key +
                ", title=" + title +
                ", rounding=" + rounding +
                '}';
    }

    @Override
    public void execute(ActionContext context) throws ExecuteException {
        AdvancedCommissionCalculator calculator = context.getEnvironment().getCommissionCalculator();

        // When the environment has no calculator, nothing is stored, but the chain still
        // continues.
        if(calculator != null) {
            float floatParam = ContextHelper.getFloatParam(from, context);
            // Rounds to hundredths through integer cents: 99.999 gives 9999.9, which rounds to
            // 10000, so 100.0 is passed to the calculator.
            int sum = java.lang.Math.round(100 * floatParam);


            Double calcSumm = calculator.calculateIncomeSum(sum / 100.0, rounding);
            final String s = title != null ? title : key;
            // %.2f formats with the default locale, so the decimal separator can be a comma.
            InputElement inputElement = new InputElement(key, s, String.format("%.2f", calcSumm));

            // унаследовать флаг от исходного поля
            inputElement = ContextHelper.inheritFlagReceivedFromServer(inputElement, from, context);

            context.put(key, inputElement);
        }
        context.execute();
    }
}
