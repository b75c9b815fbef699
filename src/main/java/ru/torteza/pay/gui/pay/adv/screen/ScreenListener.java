/*
 * Callback through which screens report an action name, such as "next", together with its
 * parameter map.
 */
package ru.torteza.pay.gui.pay.adv.screen;

import java.util.Map;

public interface ScreenListener {
    public void onAction(String action, Map<String, Object> params);
}
