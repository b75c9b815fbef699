package ru.torteza.hardware.currency;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Класс предоставляет числовую информацию по валюте.
 * <br/>
 * Информация содержится в properties-файлах. Имена файлов имеют вид curr_&lt;буквенный код валюты
 * (ISO 4217)&gt;.properties.
 *
 */
public class Cash {
    public static final String CURR_BGN = "BGN";
    public static final String CURR_EUR = "EUR";
    public static final String CURR_RUB = "RUB";
    public static final String CURR_UAH = "UAH";
    public static final String CURR_USD = "USD";

    private static final String PROP_SEPARATOR = ";";
    private static final String PROP_FORMAT = "sumformat";
    private static final ResourceBundle bundle = ResourceBundle.getBundle(Cash.class.getPackage()
            .getName() + ".resources");
    private static final Map<String, CashProfile> cashMap = Collections
            .synchronizedMap(new HashMap<String, CashProfile>());
    private static final Map<String, String> cntMap = Collections
            .synchronizedMap(new HashMap<String, String>());
    private static final Object sync = new Object();
    private static Map<String, String> propMap;

    private Cash() {
    }

    /**
     * Возвращает описание банкноты для валюты.
     *
     * @param currency валюта.
     * @param nominal номинал.
     * @return банкнота с заданным номиналом.
     * @throws CashProfileException при невозможности загрузки параметров для заданной валюты.
     * @throws WrongNominalException , если банкнота недопустима.
     */
    public static Denomination getBill(String currency, int nominal)
            throws CashProfileException, WrongNominalException {
        CashProfile cp = getCashProfile(Cash.correctCode(currency));
        return cp.getBill(nominal);
    }

    /**
     * Возвращает описание банкноты для валюты.
     *
     * @param str номинал и код валюты ("100 USD")
     * @return банкнота с заданным номиналом.
     * @throws CashProfileException при невозможности загрузки параметров для заданной валюты.
     * @throws WrongNominalException , если банкнота недопустима.
     */
    public static Denomination getBill(String str)
            throws CashProfileException, WrongNominalException {
        // Digits are whole currency units, so "100 USD" becomes nominal 10000 (times 100). Only
        // the first match in the string is used.
        Pattern ptrn = Pattern.compile("(\\d{1,9})\\s*([A-Z]{3})");
        Matcher m = ptrn.matcher(str);
        if ((!m.find()) || (m.groupCount() != 2)) {
            throw new WrongNominalException("Wrong format: " + str + ", example: 100 USD");
        }
        try {
            // The code from the text still goes through correctCode, so a 2-letter country code or
            // a mapped alias is also accepted here.
            return getBill(m.group(2), Integer.parseInt(m.group(1)) * 100);
        } catch (NumberFormatException ex) {
            throw new WrongNominalException(ex);
        }
    }

    /**
     * Возвращает описание монеты для валюты.
     *
     * @param currency валюта.
     * @param nominal номинал.
     * @return монета с заданным номиналом.
     * @throws CashProfileException при невозможности загрузки параметров для заданной валюты.
     * @throws WrongNominalException , если банкнота недопустима.
     */
    public static Denomination getCoin(String currency, int nominal)
            throws CashProfileException, WrongNominalException {
        CashProfile cp = getCashProfile(Cash.correctCode(currency));
        return cp.getCoin(nominal);
    }

    /**
     * Возвращает номинал валюты по типу (банкнота или монета).
     *
     * @param currency валюта.
     * @param nominalPart номинал.
     * @param type тип номинала
     * @return банкнота или монета с заданным номиналом.
     * @throws CashProfileException при невозможности загрузки параметров для заданной валюты.
     * @throws WrongNominalException , если банкнота недопустима.
     */
    public static Denomination getDenomination(String currency, int nominalPart, int type)
            throws CashProfileException, WrongNominalException {
        CashProfile cp = getCashProfile(Cash.correctCode(currency));
        Denomination nom;
        if (type == Denomination.TYPE_NOTE) {
            nom = cp.getBill(nominalPart);
        } else if (type == Denomination.TYPE_COIN) {
            nom = cp.getCoin(nominalPart);
        } else {
            throw new IllegalArgumentException("Unknown denomination type: " + type);
        }
        return nom;
    }

    /**
     * Проверка корректности кода валюты. Приводит к трехбуквенному коду валюты.
     *
     * @param id код валюты.
     * @return корректный трехбуквенный код.
     * @throws CashProfileException в случае некорректного трехбуквенного кода.
     */
    public static String correctCode(String id) throws CashProfileException {
        // The code is trimmed, must be 2 or 3 uppercase letters and may first be replaced by a
        // "map." alias from the bundle. A 3-letter result is cut to its first two letters and
        // resolved as a country, so "USD" is looked up as "curr.US".
        if (id == null) {
            throw new NullPointerException("Currency code is null");
        }
        String currencyCode = id.trim();
        if (!currencyCode.matches("[A-Z]{2,3}")) {
            throw new IllegalArgumentException("Wrong code: " + currencyCode
                    + ". Currency code must contain 2 or 3 letter, ");
        }
        String mapKey = "map." + currencyCode;
        if (bundle.containsKey(mapKey)) {
            currencyCode = bundle.getString(mapKey);
        }
        if (currencyCode.length() == 3) {
            currencyCode = currencyCode.substring(0, 2);
        }
        return getCountryCurrency(currencyCode);
    }

    /**
     * Возвращает локаль для валюты.
     *
     * @param id трехбуквенный код валюты.
     * @return локаль.
     * @throws CashProfileException если код валюты некорректен
     */
    public static Locale getLocale(String id) throws CashProfileException {
        return getCashProfile(id).getLocale();
    }

    /**
     * Возвращает профиль валюты по коду валюты.
     *
     * @param id код валюты
     * @return профиль валюты.
     * @throws CashProfileException в случае отсутствия описания валюты.
     */
    public static synchronized CashProfile getCashProfile(String id) throws CashProfileException {
        // Expects the final 3-letter code, not a country code. Loaded profiles are cached per
        // code. A failed load is not cached, so the next call reads the file again.
        if (id == null) {
            throw new NullPointerException("Code is null");
        }
        if (id.length() != 3) {
            throw new CashProfileException("Wrong currency code: " + id);
        }

        // The "sumformat" system property is read once, on the first call. Later changes to it are
        // not seen.
        if (propMap == null) {
            propMap = loadTemplateFromProp();
        }
        CashProfile cp = cashMap.get(id);
        if ((cp != null) || (cashMap.containsKey(id))) {
            return cp;
        }
        Properties prop = new Properties();
        // Resolved relative to this class's package, e.g. "curr_RUB.properties".
        InputStream is = Cash.class.getResourceAsStream("curr_" + id + ".properties");
        if (is == null) {
            throw new CashProfileException("Currency " + id + " is not supported");
        }
        try {
            prop.load(is);

            Denomination[] bills = readByType(prop, id, "bill", Denomination.TYPE_NOTE);
            Denomination[] coins = readByType(prop, id, "coin", Denomination.TYPE_COIN);
            String dec = prop.getProperty("decimals", "2");
            // "decimals" must be a single digit and defaults to 2. It becomes the profile scale
            // 10^decimals.
            if (!dec.matches("\\d")) {
                throw new CashProfileException("Param 'dec' is wrong");
            }
            String coinScale = prop.getProperty("coin-scale", "1");
            if (!coinScale.matches("\\d+")) {
                throw new CashProfileException("Param 'coin-scale' is wrong");
            }
            String locale = prop.getProperty("locale");
            if ((locale == null) || (!locale.matches("[a-z]{2}_[A-Z]{2}"))) {
                throw new CashProfileException("Param 'locale' is wrong");
            }

            // "bill.min" and "coin.min" are single-digit indexes into the arrays in file order,
            // not nominal values.
            String minBill = prop.getProperty("bill.min", "0");
            if (!minBill.matches("\\d")) {
                throw new CashProfileException("Param 'bill.min' is wrong");
            }
            String minCoin = prop.getProperty("coin.min", "0");
            if (!minCoin.matches("\\d")) {
                throw new CashProfileException("Param 'coin.min' is wrong");
            }

            String template;
            // A template from the "sumformat" system property takes precedence over the file's
            // "format" key.
            if (propMap.containsKey(id)) {
                template = propMap.get(id);
            } else {
                template = prop.getProperty("format");
            }
            // With no coins the minimal coin is null and "coin.min" is ignored.
            cp = new CashProfile(id, bills, bills[Integer.parseInt(minBill)], coins,
                    (coins.length > 0) ? coins[Integer.parseInt(minCoin)] : null,
                    Integer.parseInt(dec), Integer.parseInt(coinScale),
                    new Locale(locale.substring(0, 2), locale.substring(3, 5)), template);
            cashMap.put(id, cp);
            return cp;
        } catch (IOException ioe) {
            throw new CashProfileException("Currency " + id + " is not supported", ioe);
        } finally {
            try {
                // Runs on success and on every failure path.
                is.close();
            } catch (IOException ioe) {
            }
        }
    }

    /**
     * Загрузка шаблонов форматирования из конфигурационных параметров. sumformat=KZT:{0,number,#,##0.00} тнг;RUB:{0,number,#,##0.00}
     * руб;USD:USD {0,number,#,##0.00};EUR:EUR {0,number,#,##0.00}
     *
     * @return Map - Ключ - Валюта, Значение шаблон
     */
    private static Map<String, String> loadTemplateFromProp() {
        // Entries are separated by ";", so a template cannot contain ";". Entries without a
        // "CODE:" prefix are skipped, and a repeated code keeps the last template.
        HashMap<String, String> map = new HashMap<String, String>();
        Pattern ptrn = Pattern.compile("([A-Z]{2,3}):(.*)");
        String format = System.getProperty("sumformat");
        if (format != null) {
            String[] formats = format.split(";");
            for (String tmpl : formats) {
                Matcher m = ptrn.matcher(tmpl);
                if ((!m.matches()) || (m.group(1) == null) || (m.group(2) == null)) {
                    continue;
                }
                map.put(m.group(1), m.group(2));
            }
        }
        return map;
    }

    /**
     * Заполняет данные о номиналах и типах в массив Denomination.
     */
    private static Denomination[] readByType(Properties prop, String currency, String tag,
            int type) {
        // The property has the form "nominal:id,nominal:id". "1000:5" gives id 5 and nominal 1000.
        // A missing property gives an empty array, and malformed entries, including ones with
        // spaces, are skipped.
        Denomination[] arr = new Denomination[0];
        String val = prop.getProperty(tag);
        if (val != null) {
            List<Denomination> res = new LinkedList<Denomination>();
            String[] ss = val.split(",");
            for (String s : ss) {
                String[] paths = s.split(":");
                if ((paths.length != 2) || (!paths[0].matches("\\d+"))
                        || (!paths[1].matches("\\d+"))) {
                    continue;
                }
                // A zero nominal passes the regex but makes the constructor throw
                // IllegalArgumentException.
                Denomination den = new Denomination(Integer.parseInt(paths[1]), type,
                        Integer.parseInt(paths[0]), currency);
                res.add(den);
            }
            arr = new Denomination[res.size()];
            res.toArray(arr);
        }
        return arr;
    }

    /**
     * Returns default system currency.
     *
     * @return RUB по умолчанию.
     */
    public static String getSystemCurrency() {
        return System.getProperty("currency", "RUB");
    }

    /**
     * Проверка допустимости кода страны. Загружает файл ресурсов и лезет в него каждый раз, если
     * мапинг не найден в кеше. Ничего страшного.
     *
     * @param id код страны.
     * @return трехбуквенный код ISO для переданного идентификатора, если таковой есть,
     * @throws CashProfileException если код страны неизвестен.
     */
    private static String getCountryCurrency(String id) throws CashProfileException {
        String code = id.toUpperCase();

        // Resolved mappings are cached. On a miss, "resources.properties" is reloaded on every
        // call, because failures are not stored.
        synchronized (sync) {
            String cur = cntMap.get(code);
            if (cur == null) {
                if (cntMap.containsKey(code)) {
                    throw new CashProfileException("Country code " + code + " is unknown");
                }
                Properties prop = new Properties();
                InputStream is = Cash.class.getResourceAsStream("resources.properties");
                if (is == null) {
                    throw new CashProfileException("Country code " + code + " is unknown");
                }
                try {
                    prop.load(is);
                    String currency = prop.getProperty("curr." + code);
                    if (currency == null) {
                        throw new CashProfileException("Mapping country->currency is not found for "
                                + code);
                    }

                    // Any mapped value must be exactly 3 characters.
                    if (currency.length() != 3) {
                        throw new CashProfileException("Wrong data in profile. Curr: " + currency);
                    }

                    cur = currency;
                    cntMap.put(code, cur);
                } catch (IOException ex) {
                    throw new CashProfileException("Country code " + code + " is unknown", ex);
                } finally {
                    try {
                        is.close();
                    } catch (IOException ex) {
                    }
                }
            }
            return cur;
        }
    }
}
