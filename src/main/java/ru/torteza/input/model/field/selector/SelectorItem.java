/*
 * Mutable selector option that Jackson fills through the no-arg constructor and setters, omitting
 * nulls on write. The help maps key a text by client kind.
 */
package ru.torteza.input.model.field.selector;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.Map;
import java.util.Objects;

import ru.torteza.input.model.Data;
import ru.torteza.input.model.advanced.configuration.SoftwareType;

/**
 * One option of a selector. Its data (a sum, set elements) goes into the scenario when it is
 * chosen; custom data holds "#sequence" (screens shown for this option) and "#redirect" (another
 * service to open).
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SelectorItem implements Serializable {

    public static final long serialVersionUID = 0L;

    private String title;
    private String titleId;
    private String value;
    private String image;
    /**
     * Starts true, so an option that is omitted or built by the two-argument constructor stays
     * enabled.
     */
    private boolean enable = true;
    private Data data;
    private Map<String, Object> customData;
    private Map<SoftwareType, String> helpBySoftwareType;
    /**
     * The name is spelled as it stands; the getter and setter use the same spelling, so the JSON
     * property follows it too.
     */
    private Map<SoftwareType, String> helpTplBySoftwateType;

    public SelectorItem() {
    }

    public SelectorItem(String title, String value) {
        this.title = title;
        this.value = value;
    }

    /**
     * Chains to the two-argument constructor, then sets the rest.
     */
    public SelectorItem(String title, String titleId, String value, String image, boolean enable) {
        this(title, value);
        this.titleId = titleId;
        this.image = image;
        this.enable = enable;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleId() {
        return titleId;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public Map<String, Object> getCustomData() {
        return customData;
    }

    public void setCustomData(Map<String, Object> customData) {
        this.customData = customData;
    }

    public Map<SoftwareType, String> getHelpBySoftwareType() {
        return helpBySoftwareType;
    }

    public void setHelpBySoftwareType(Map<SoftwareType, String> helpBySoftwareType) {
        this.helpBySoftwareType = helpBySoftwareType;
    }

    public Map<SoftwareType, String> getHelpTplBySoftwateType() {
        return helpTplBySoftwateType;
    }

    public void setHelpTplBySoftwateType(Map<SoftwareType, String> helpTplBySoftwateType) {
        this.helpTplBySoftwateType = helpTplBySoftwateType;
    }

    /**
     * Two items are equal when they show and send the same thing: title, title id, value, image
     * and state.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        SelectorItem other = (SelectorItem) obj;
        // data, customData and both help maps are left out, so two options that differ only in
        // them are equal and collide in a set.
        return enable == other.enable && Objects.equals(title, other.title) && Objects.equals(titleId, other.titleId)
                && Objects.equals(value, other.value) && Objects.equals(image, other.image);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields as equals, so the two stay in agreement.
        return Objects.hash(title, titleId, value, image, enable);
    }

    @Override
    public String toString() {
        // titleId, image and the help maps are left out of the text.
        return "SelectorItem{title=" + title + ", value=" + value + ", enable=" + enable + ", data=" + data
                + ", customData=" + customData + '}';
    }
}
