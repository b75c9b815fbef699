/*
 * Mutable bean that Jackson fills through the empty constructor and the setters. Any of key, image
 * and info left null is omitted when the bean is serialized.
 */
package ru.torteza.input.model.screen.description;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Information screen: a text or the value under key, with an image.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class InfoScreenDescription extends ScreenDescription {

    public static final long serialVersionUID = 0L;

    private String key;
    private String image;
    private String info;

    /**
     * Setter binding needs this constructor; key, image and info all start null.
     */
    public InfoScreenDescription() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
