/*
 * Holds one screen's description as a plain bean that Jackson reads and writes. The `@cls`
 * property picks the concrete subclass. Null fields are left out of the output. The ignored fields
 * (buttons, icon, sound) are never part of JSON and can only be filled through their setters.
 * Getters hand out the stored collections and objects themselves, so changes made by callers show
 * up in this instance.
 */
package ru.torteza.input.model.screen.description;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import ru.torteza.input.model.field.FieldSequence;
import ru.torteza.input.model.field.barcode.BarcodeScanner;
import ru.torteza.input.model.screen.ButtonInit;
import ru.torteza.input.model.screen.EventRule;
import ru.torteza.input.model.screen.ExtraButton;
import ru.torteza.keeper.annotation.documentation.FieldDoc;
import ru.torteza.keeper.annotation.documentation.TypeDoc;

/**
 * NON_NULL means an unset field produces no JSON key at all, rather than a null value.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonSubTypes({
        // Each name maps a `@cls` value to the class Jackson instantiates. "sd-base" maps to this
        // class itself, so a plain description also round-trips with a type name.
        @JsonSubTypes.Type(name = "sd-communal-counter", value = CommunalCounterScreenDescription.class),
        @JsonSubTypes.Type(name = "sd-communal", value = CommunalScreenDescription.class),
        @JsonSubTypes.Type(name = "sd-confirm", value = ConfirmScreenDescription.class),
        @JsonSubTypes.Type(name = "sd-info", value = InfoScreenDescription.class),
        @JsonSubTypes.Type(name = "sd-price", value = PriceScreenDescription.class),
        @JsonSubTypes.Type(name = "sd-sum", value = SumScreenDescription.class),
        @JsonSubTypes.Type(name = "sd-uni", value = UniScreenDescription.class),
        @JsonSubTypes.Type(name = "sd-base", value = ScreenDescription.class)
})
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@cls")
@TypeDoc("Описание экрана")
public class ScreenDescription implements Serializable {

    // A fixed id stops Java serialization from deriving one from the class shape.
    public static final long serialVersionUID = 0L;

    @FieldDoc("Сканер штрих-кодов")
    private BarcodeScanner barcodeScanner;
    // Ignored by Jackson, so buttons are neither written nor read from JSON even though getter and
    // setter exist.
    @FieldDoc(value = "Набор кнопок действия (переходы)", required = "id")
    @JsonIgnore
    private Map<String, ButtonInit> buttons;
    @FieldDoc("Вариант отображения")
    private String decor;
    @FieldDoc("События")
    private List<EventRule> eventRules;
    @FieldDoc("Дополнительная кнопка для клавиатуры")
    private ExtraButton extraButton;
    @FieldDoc("Иконка")
    @JsonIgnore
    private String icon;
    @FieldDoc("Уникальный идентификатор")
    private String id;
    // Same map type as buttons, but this one is serialized, so it is the button map that survives
    // a JSON round trip.
    @FieldDoc(value = "Навигация (переходы)", required = "id")
    private Map<String, ButtonInit> navigations;
    @FieldDoc(value = "Набор полей для заполнения", required = "id")
    private FieldSequence sequence;
    @FieldDoc("звук, который будет воспроизводиться при показе экрана")
    @JsonIgnore
    private String sound;
    @FieldDoc("Стиль")
    private String styleClass;
    @FieldDoc("Подзаголовок")
    private String subtitle;
    @FieldDoc("Заголовок")
    private String title;
    @FieldDoc("Атрибут заголовка")
    private String titleAttr;
    @FieldDoc("id заголовка")
    private String titleId;
    @FieldDoc("Тип экрана")
    private String type;

    // No-argument constructor used by Jackson. Every field starts null and is therefore omitted
    // when serialized.
    public ScreenDescription() {
    }

    // Presets only the screen type; all other fields remain null until set.
    public ScreenDescription(String type) {
        this.type = type;
    }

    public String getDecor() {
        return decor;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDecor(String decor) {
        this.decor = decor;
    }

    public FieldSequence getSequence() {
        return sequence;
    }

    public void setSequence(FieldSequence sequence) {
        this.sequence = sequence;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleAttr() {
        return titleAttr;
    }

    public void setTitleAttr(String titleAttr) {
        this.titleAttr = titleAttr;
    }

    public String getTitleId() {
        return titleId;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    // Returns the stored map directly, so mutations by the caller change this description.
    public Map<String, ButtonInit> getButtons() {
        return buttons;
    }

    public void setButtons(Map<String, ButtonInit> buttons) {
        this.buttons = buttons;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public ExtraButton getExtraButton() {
        return extraButton;
    }

    public void setExtraButton(ExtraButton extraButton) {
        this.extraButton = extraButton;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public String getStyleClass() {
        return styleClass;
    }

    public void setStyleClass(String styleClass) {
        this.styleClass = styleClass;
    }

    public BarcodeScanner getBarcodeScanner() {
        return barcodeScanner;
    }

    public void setBarcodeScanner(BarcodeScanner barcodeScanner) {
        this.barcodeScanner = barcodeScanner;
    }

    // Returns the stored map directly; an unset map is null, not empty.
    public Map<String, ButtonInit> getNavigations() {
        return navigations;
    }

    public void setNavigations(Map<String, ButtonInit> navigations) {
        this.navigations = navigations;
    }

    // Returns the stored list directly; null when no rules were set.
    public List<EventRule> getEventRules() {
        return eventRules;
    }

    public void setEventRules(List<EventRule> eventRules) {
        this.eventRules = eventRules;
    }

    // Lists most fields but leaves out titleAttr and eventRules. Nested values print through their
    // own toString.
    @Override
    public String toString() {
        return "ScreenDescription{" +
                "id=" + id +
                ", type=" + type +
                ", decor=" + decor +
                ", title=" + title +
                ", titleId=" + titleId +
                ", subtitle=" + subtitle +
                ", icon=" + icon +
                ", styleClass=" + styleClass +
                ", sequence=" + sequence +
                ", buttons=" + buttons +
                ", navigations=" + navigations +
                ", extraButton=" + extraButton +
                ", sound=" + sound +
                ", barcodeScanner=" + barcodeScanner +
                '}';
    }
}
