/*
 * Shared base for screens: it holds the host activity and listener, reports back and exit as
 * "prev" and "exit" actions with empty parameter maps, shows the next control by default and does
 * nothing after showing.
 */
package ru.torteza.pay.gui.pay.adv.screen;

import android.app.Activity;

import java.util.HashMap;

public abstract class BaseScreen implements Screen{

    protected Activity activity;
    protected ScreenListener listener;

    /**
     * Both arguments are required, so subclasses can use them without null checks.
     */
    protected BaseScreen(Activity activity, ScreenListener listener) {
        if(activity == null)
            throw new NullPointerException("Activity is not set");
        if(listener == null)
            throw new NullPointerException("Listener is not set");
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void prev() {
        listener.onAction("prev", new HashMap<String, Object>());
    }

    @Override
    public void exit() {
        listener.onAction("exit", new HashMap<String, Object>());
    }

    @Override
    public boolean isShowNext() {
        return true;
    }

    @Override
    public void afterShow() {

    }
}
