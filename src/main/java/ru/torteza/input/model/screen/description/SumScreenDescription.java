package ru.torteza.input.model.screen.description;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Sum entry screen; the screen title names the field shown beside the sum.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SumScreenDescription extends ScreenDescription {

    public static final long serialVersionUID = 0L;

    private String screenTitle;

    public SumScreenDescription() {
    }

    public String getScreenTitle() {
        return screenTitle;
    }

    public void setScreenTitle(String screenTitle) {
        this.screenTitle = screenTitle;
    }
}
