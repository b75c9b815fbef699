/*
 * Single-bit hardware flags that can be combined with bitwise OR: card reader 1, card dispenser 2,
 * smart card 4, webcam 8. For example, reader plus webcam gives 9.
 */
package ru.torteza.input.model.advanced;

public class ScenarioFeatures {

    /**
     * Использование диспенсера карт
     */
    public static final int FEATUTE_HDW_USE_CARD_DISPENSER = 1 << 1;

    /**
     * Использование картридера
     */
    public static final int FEATUTE_HDW_USE_CARD_READER = 1;

    /**
     * Использование смарт-карт
     */
    public static final int FEATUTE_HDW_USE_SMART_CARD = 1 << 2;

    /**
     * Использование web-камеры
     */
    public static final int FEATUTE_HDW_USE_WEBCAM = 1 << 3;

}
