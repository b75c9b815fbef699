package ru.torteza.payout.alg;

/**
 * Фабрика реализаций рассчета.
 */
public final class PayoutCalculatorFactory {
    /**
     * Дефолтное значение.
     */
    public static final String ALG_DEFAULT = "default";

    /**
     * Алгоритм, основанный на решении задачи о рюкзаке динамическим методом.
     */
    public static final String ALG_DYNAMIC = "dynamic";

    /**
     * Генетический алгоритм.
     */
    public static final String ALG_GENETIC = "genetic";

    /**
     * Жадный алгоритм.
     */
    public static final String ALG_GREEDY = "greedy";

    /**
     * Симплекс-метод.
     */
    public static final String ALG_SIMPLEX = "simplex";


    private PayoutCalculatorFactory() {

    }

    /**
     * Создать новый экземпляр расчета выдачи.
     *
     * @param algorithm наименование алгоритма.
     * @return new PayoutCalculator - экземпляр расчета выдачи.
     */

    public static BasePayoutCalculator create(String algorithm) {
        // A null name gives the greedy calculator.
        if (algorithm == null) {
            return new GreedyAlgorithmCalculator();
        }
        // The case labels repeat the ALG_* values literally, so renaming a constant means changing
        // its label too.
        switch (algorithm) {
            case "greedy":
                return new GreedyAlgorithmCalculator();

            case "dynamic":
                return new DynamicBag();

            case "genetic":
                return new GeneticBag();

            case "simplex":
                return new SimplexMethod();

            // Unknown names, including ALG_DEFAULT, fall through to DynamicBag.
            default:
                return new DynamicBag();

        }
    }
}
