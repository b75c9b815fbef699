/*
 * Navigation actions a screen answers to, plus whether its next control should be shown.
 */
package ru.torteza.pay.gui.pay.adv.screen;

public interface Navigable {
    public void next();
    public void prev();
    public void exit();
    public boolean isShowNext();
}
