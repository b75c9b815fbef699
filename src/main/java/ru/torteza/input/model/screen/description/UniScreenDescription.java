package ru.torteza.input.model.screen.description;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Screen of fields of the given type (numeric, letter, group, popup, ...): the field that takes
 * the focus first and the width of the fields' titles.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UniScreenDescription extends ScreenDescription {

    public static final long serialVersionUID = 0L;

    private String focusedField;
    private int titleWidth;

    public UniScreenDescription() {
    }

    public UniScreenDescription(String type) {
        super(type);
    }

    public String getFocusedField() {
        return focusedField;
    }

    public void setFocusedField(String focusedField) {
        this.focusedField = focusedField;
    }

    public int getTitleWidth() {
        return titleWidth;
    }

    public void setTitleWidth(int titleWidth) {
        this.titleWidth = titleWidth;
    }
}
