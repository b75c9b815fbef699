/*
 * Screen with no view that advances at once: init reports "next" with the data map it was given,
 * and next does nothing.
 */
package ru.torteza.pay.gui.pay.adv.screen;

import android.app.Activity;
import android.view.View;

import java.util.Map;

import ru.torteza.input.model.field.InitException;
import ru.torteza.input.model.screen.description.ScreenDescription;

public class VoidScreen extends BaseScreen {
    public VoidScreen(Activity activity, ScreenListener listener) {
        super(activity, listener);
    }

    @Override
    public void next() {

    }

    @Override
    public void init(ScreenDescription sd, Map<String, Object> data) throws InitException {
            // The incoming map is passed on as the result, so the screen never waits for input.
            listener.onAction("next", data);
    }

    @Override
    public View getView() {
        return null;
    }
}
