package ru.torteza.pay.model;

/**
 * One entry of the service menu list: a group or a service.
 */
public interface ListItem {

    /**
     * Called when the entry is tapped.
     */
    void process();

    String getName();

    /**
     * Icon file name under the update directory's res/img, or "" for the default icon.
     */
    String getLogoName();
}
