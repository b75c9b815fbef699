package ru.torteza.hardware.currency;

import java.util.Locale;

/**
 * Параметры валюты.
 *
 */
public class CashProfile {

    private final String code;
    private final Denomination[] bills;
    private final Denomination[] coins;
    private final Denomination minBill;
    private final Denomination minCoin;
    private final int decimals;
    private final int scale;
    private final int coinScale;
    private final Locale locale;
    private final String template;

    /**
     * Конструктор.
     *
     * @param code код валюты.
     * @param bills банкноты.
     * @param minBill минимальная банкнота.
     * @param coins монеты.
     * @param minCoin минимальная монета
     * @param decimals количество десятичных знаков.
     * @param coinScale Коэффициэнт перевода номинала монеты в амкродиницы для больших числе
     * @param locale локаль для форматирования суммы.
     */
    public CashProfile(String code, Denomination[] bills, Denomination minBill, Denomination[] coins,
            Denomination minCoin, int decimals, int coinScale, Locale locale) {
        // The arrays are stored as passed, so the caller and this profile share them.
        this.code = code;
        this.bills = bills;
        this.coins = coins;
        this.minBill = minBill;
        this.minCoin = minCoin;
        this.decimals = decimals;
        // scale is 10^decimals, e.g. decimals 2 gives 100 minor units per unit.
        this.scale = (int) Math.pow(10, this.decimals);
        this.coinScale = coinScale;
        this.locale = locale;
        this.template = null;
    }

    /**
     * Конструктор, позволяющий задать шаблон для форматирования выводимых сумм.
     *
     * @param template шаблон форматирования (MessageFormat), может быть null.
     */
    public CashProfile(String code, Denomination[] bills, Denomination minBill, Denomination[] coins,
            Denomination minCoin, int decimals, int coinScale, Locale locale, String template) {
        this.code = code;
        this.bills = bills;
        this.coins = coins;
        this.minBill = minBill;
        this.minCoin = minCoin;
        this.decimals = decimals;
        this.scale = (int) Math.pow(10, this.decimals);
        this.coinScale = coinScale;
        this.locale = locale;
        this.template = template;
    }

    /**
     * Возвращает набор банкнот для заданной валюты. Если профиль не содержит банкнот, массив
     * пустой, но не null.
     *
     * @return набор банкнот.
     */
    public Denomination[] getBills() {
        // Returns the internal array itself, so changes to it change the profile.
        return bills;
    }

    /**
     * Возвращает минимальную допустимую банкноту.
     *
     * @return минимальную допустимую банкноту.
     */
    public Denomination getMinBill() {
        return minBill;
    }

    /**
     * Возвращает минимально допустимую монету.
     *
     * @return минимальная монета.
     */
    public Denomination getMinCoin() {
        return minCoin;
    }

    /**
     * Возвращает банкноту для заданого нонимала или WrongNominalException, если такой банкноты нет
     * в наборе. Набор bills не содержит null.
     *
     * @param nominal номинал банкноты.
     * @return банкня.
     * @throws WrongNominalException если такой банкноты нет в наборе bills
     */
    public Denomination getBill(int nominal) throws WrongNominalException {
        // Bill nominals are compared as given, with no coin scale applied.
        if (bills != null) {
            for (Denomination d : bills) {
                if (d.getNominal() == nominal) {
                    return d;
                }
            }
        }
        throw new WrongNominalException("Wrong bill nominal " + nominal + " for currency " + code);
    }

    /**
     * Возвращает набор монет для заданной валюты. Если профиль не содержит монет, массив пустой, но
     * не null.
     *
     * @return набор монет.
     */
    public Denomination[] getCoins() {
        return coins;
    }

    /**
     * Возвращает монету для заданого нонимала или WrongNominalException, если такой монеты нет в
     * наборе. Набор coins не содержит null.
     *
     * @param nominal номинал монеты.
     * @return монета.
     * @throws WrongNominalException если такой монеты нет в наборе coins
     */
    public Denomination getCoin(int nominal) throws WrongNominalException {
        // The requested nominal is multiplied by the coin scale before matching. With coin-scale
        // 10, nominal 5 matches a stored coin of 50.
        int scaled = nominal * getCoinScaleFactor();
        if (coins != null) {
            for (Denomination d : coins) {
                if (d.getNominal() == scaled) {
                    return d;
                }
            }
        }
        throw new WrongNominalException("Wrong bill nominal " + nominal + " for currency " + code);
    }

    /**
     * Возвращает количество десятичных знаков в дробной части.
     *
     * @return количество десятичных знаков в дробной части.
     */
    public int getDecimals() {
        return decimals;
    }

    /**
     * Возвращает масштаб - 10^(dec).
     *
     * @return масштаб.
     */
    public int getScale() {
        return scale;
    }

    /**
     * Возвращает коэффициент перевода номинала монеты.
     *
     * @return коэффициент масштаба монет.
     */
    public int getCoinScaleFactor() {
        return coinScale;
    }

    /**
     * Возвращает код валюты (трехбуквенный).
     *
     * @return код валюты.
     */
    public String getCode() {
        return code;
    }

    /**
     * Возвращает локаль по умолчанию для валюты.
     *
     * @return локаль.
     */
    public Locale getLocale() {
        return locale;
    }

    /**
     * Возвращает шаблон форматирования. Может быть null, тогда используется формат по умолчанию.
     *
     * @return шаблон вида {0,number,#,##0.00} руб
     */
    public String getTemplate() {
        return template;
    }

    @Override
    public String toString() {
        return "CashProfile{code=" + code + ", scale=" + scale + '}';
    }
}
