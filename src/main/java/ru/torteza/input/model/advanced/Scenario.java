/*
 * Describes a payment scenario: its entry screens for normal, process, edit and template flows,
 * payment settings, prefill values, integer feature and check-feature values, and a map of screens
 * keyed by screen id. Screens come from the constructor and addScreen. Further screens can come
 * from an optional SlaveScenarioParser. getScreenById merges that parser's result once, on first
 * lookup, and marks the scenario loaded even if parsing fails. The screens map is shared state
 * between addScreen, loadSlave and the getters.
 */
package ru.torteza.input.model.advanced;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import ru.torteza.input.model.PrefillItem;
import ru.torteza.input.model.RowParams;
import ru.torteza.keeper.annotation.documentation.FieldDoc;
import ru.torteza.keeper.annotation.documentation.TypeDoc;

@TypeDoc("Сценарий оплаты")
public class Scenario implements Serializable {
    public static final long serialVersionUID = 0L;
    /**
     * Set only at the end of loadSlave, whether parsing succeeded or not, so a failed parse is not
     * retried by getScreenById.
     */
    private volatile boolean loaded;
    @FieldDoc("Название первого экрана")
    private final String begin;
    @FieldDoc("")
    private final String beginProcess;
    @FieldDoc("")
    private final String beginEdit;
    private final String cardHandler;
    private final String changeNumber;

    @FieldDoc("Параметры оплаты")
    private final PaymentParams paymentParams;

    @FieldDoc(key = "Название параметра", value = "Значение параметра")
    private final Map<String, PrefillItem> prefillItem;
    private final int features;
    private final int checkFeatures;
    /**
     * Optional source of extra screens. Null means the scenario uses only its own screens.
     */
    private final SlaveScenarioParser screenParser;

    @FieldDoc(key = "Код экрана", value = "Экраны логики оплаты")
    private final Map<String, AdvancedScreenDescription> screens;

    @FieldDoc("Название первого экрана в случае использования шаблона")
    private String beginTemplate;

    private Map<String,RowParams> rowParams;
    /**
     * Первый экран, если это редактирование сделанной ранее операции
     */
    @FieldDoc("Название первого экрана в случае изменения данных из шаблона")
    private String beginTemplateEdit;

    /**
     * Only these properties are bound by the constructor. beginTemplate, rowParams and
     * beginTemplateEdit stay null here and come from the longer constructors or the setters. A
     * non-null screens map is stored as passed, not copied. Later addScreen and loadSlave calls
     * therefore write into the caller's map, which must accept put.
     */
    @JsonCreator
    public Scenario(
            @JsonProperty("begin") String begin,
            @JsonProperty("beginProcess") String beginProcess,
            @JsonProperty("beginEdit") String beginEdit,
            @JsonProperty("cardHandler") String cardHandler,
            @JsonProperty("changeNumber") String changeNumber,
            @JsonProperty("screens") Map<String, AdvancedScreenDescription> screens,
            @JsonProperty("paymentParams") PaymentParams paymentParams,
            @JsonProperty("prefillItem") Map<String, PrefillItem> prefillItem,
            @JsonProperty("features") int features,
            @JsonProperty("checkFeatures") int checkFeatures,
            @JsonProperty("screenParser") SlaveScenarioParser screenParser

    ) {
        this.begin = begin;
        this.beginProcess = beginProcess;
        this.beginEdit = beginEdit;
        this.cardHandler = cardHandler;
        this.changeNumber = changeNumber;

        this.paymentParams = paymentParams;
        this.prefillItem = prefillItem;
        this.features = features;
        this.checkFeatures = checkFeatures;
        this.screenParser = screenParser;
        // A null map is replaced by an empty HashMap, so addScreen, loadSlave and getScreenById
        // never meet a null map.
        if (screens != null) {
            this.screens = screens;
        } else {
            this.screens = new HashMap<String, AdvancedScreenDescription>();
        }
    }

    /**
     * Each longer constructor delegates to the next shorter one and then sets the one extra field
     * it adds.
     */
    public Scenario(String begin, String beginProcess, String beginEdit, String cardHandler, String changeNumber, Map<String, AdvancedScreenDescription> screens, PaymentParams paymentParams, Map<String, PrefillItem> prefillItem, int features, int checkFeatures, SlaveScenarioParser screenParser,String beginTemplate) {
        this(begin, beginProcess, beginEdit, cardHandler, changeNumber, screens, paymentParams, prefillItem, features, checkFeatures, screenParser);
        this.beginTemplate = beginTemplate;
    }

    public Scenario(String begin, String beginProcess, String beginEdit, String cardHandler, String changeNumber, Map<String, AdvancedScreenDescription> screens, PaymentParams paymentParams, Map<String, PrefillItem> prefillItem, int features, int checkFeatures, SlaveScenarioParser screenParser, String beginTemplate, Map<String, RowParams> rowParams) {
        this(begin, beginProcess, beginEdit, cardHandler, changeNumber, screens, paymentParams, prefillItem, features, checkFeatures, screenParser, beginTemplate);
        this.rowParams = rowParams;
    }

    public Scenario(String begin, String beginProcess, String beginEdit, String cardHandler, String changeNumber, Map<String, AdvancedScreenDescription> screens, PaymentParams paymentParams, Map<String, PrefillItem> prefillItem, int features, int checkFeatures, SlaveScenarioParser screenParser, String beginTemplate, Map<String, RowParams> rowParams, String beginTemplateEdit) {
        this(begin, beginProcess, beginEdit, cardHandler, changeNumber, screens, paymentParams, prefillItem, features, checkFeatures, screenParser, beginTemplate, rowParams);
        this.beginTemplateEdit = beginTemplateEdit;
    }


    /**
     * A null screen is ignored. A screen with a null description throws NullPointerException. A
     * screen whose id already exists replaces the earlier entry.
     */
    public void addScreen(AdvancedScreenDescription screen) {
        if (screen != null) {
            screens.put(screen.getDescription().getId(), screen);
        }
    }

    /**
     * The first call runs loadSlave before the lookup. Because both methods share this object's
     * lock, concurrent first lookups load only once. An unknown id returns null.
     */
    public synchronized AdvancedScreenDescription getScreenById(String id) {
        if (!loaded) {
            loadSlave();
        }
        return screens.get(id);
    }

    public String getBegin() {
        return begin;
    }

    public String getBeginEdit() {
        return beginEdit;
    }

    public String getBeginProcess() {
        return beginProcess;
    }

    /**
     * The unmodifiable view is live, so it shows later additions. It does not trigger loadSlave,
     * so before the first getScreenById it holds only constructor and addScreen screens.
     */
    public Map<String, AdvancedScreenDescription> getScreens() {
        return Collections.unmodifiableMap(screens);
    }

    public PaymentParams getPaymentParams() {
        return paymentParams;
    }

    /**
     * Returns the stored map itself, or null if none was given.
     */
    public Map<String, PrefillItem> getPrefillItem() {
        return prefillItem;
    }

    public String getCardHandler() {
        return cardHandler;
    }

    public String getChangeNumber() {
        return changeNumber;
    }

    public int getFeatures() {
        return features;
    }

    public int getCheckFeatures() {
        return checkFeatures;
    }

    public String getBeginTemplate() {
        return beginTemplate;
    }

    public String getBeginTemplateEdit() {
        return beginTemplateEdit;
    }


    public void setBeginTemplateEdit(String beginTemplateEdit) {
        this.beginTemplateEdit = beginTemplateEdit;
    }

    public void setBeginTemplate(String beginTemplate) {
        this.beginTemplate = beginTemplate;
    }

    /**
     * Parsed screens overwrite entries with the same id. A missing parser or a null result only
     * marks the scenario loaded. If SlaveScenarioException is thrown, the already known screens
     * stay as they are. This method does not check loaded itself, so calling it directly again
     * parses and merges again.
     */
    public synchronized void loadSlave() {
        try {
            if (screenParser != null) {
                Map<String, AdvancedScreenDescription> screensMap = screenParser.parse();
                if (screensMap != null) {
                    screens.putAll(screensMap);
                }
            }
        } catch (SlaveScenarioException e) {
            // дополнительные экраны не загружены, остаются уже известные
        } finally {
            loaded = true;
        }
    }

    public Map<String, RowParams> getRowParams() {
        return rowParams;
    }

    public void setRowParams(Map<String, RowParams> rowParams) {
        this.rowParams = rowParams;
    }

    /**
     * cardHandler, changeNumber, prefill, features, templates and row parameters are left out of
     * the text.
     */
    @Override
    public String toString() {
        return "Scenario{" +
                "begin=" + begin +
                ", beginProcess=" + beginProcess +
                ", beginEdit=" + beginEdit +
                ", screens=" + screens +
                ", paymentParams=" + paymentParams +
                '}';
    }

}
