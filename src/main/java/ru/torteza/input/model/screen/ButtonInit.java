/*
 * Describes the initial state of a button: its name, an optional title id, and enabled and current
 * flags, with null fields left out of JSON.
 */
package ru.torteza.input.model.screen;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ButtonInit implements Serializable {

    public static final long serialVersionUID = 0;

    private final String name;
    private String titleId;
    private boolean enable;
    private boolean current;

    /**
     * The shorter constructors all delegate to the four-argument one; for example, new
     * ButtonInit("ok") becomes ("ok", null, false).
     */
    public ButtonInit(String name) {
        this(name, false);
    }

    public ButtonInit(String name, boolean current) {
        this(name, null, current);
    }

    public ButtonInit(String name, String titleId) {
        this(name, titleId, false);
    }

    /**
     * Every button starts enabled; only enable can change later, through setEnable, while name,
     * titleId and current stay as given.
     */
    public ButtonInit(String name, String titleId, boolean current) {
        this.name = name;
        this.titleId = titleId;
        this.current = current;
        this.enable = true;
    }

    public String getName() {
        return name;
    }

    public String getTitleId() {
        return titleId;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isCurrent() {
        return current;
    }

    @Override
    public String toString() {
        return "ButtonInit{" +
                "name=" + name +
                ", titleId=" + titleId +
                ", current=" + current +
                ", enable=" + enable +
                '}';
    }

}
