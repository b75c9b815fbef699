/*
 * Screen contract on top of navigation: init builds it from a description and entered data,
 * getView gives the view to display, and afterShow is a hook that runs after the screen is shown.
 */
package ru.torteza.pay.gui.pay.adv.screen;

import android.view.View;

import java.util.Map;

import ru.torteza.input.model.field.InitException;
import ru.torteza.input.model.screen.description.ScreenDescription;

public interface Screen extends Navigable {
    void init(ScreenDescription sd, Map<String, Object> data) throws InitException;
    View getView();
    void afterShow();
}
