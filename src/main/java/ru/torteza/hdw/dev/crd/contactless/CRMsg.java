/*
 * Turns numeric result codes and card states into text from the package's messages bundle, which
 * is loaded once at class initialisation; when no entry is found it falls back to the number.
 */
package ru.torteza.hdw.dev.crd.contactless;

import java.util.ResourceBundle;

public class CRMsg {
    private static final ResourceBundle bundle = ResourceBundle.getBundle(CRMsg.class.getPackage().getName() + ".messages");

    public static String get(int resultCode) {
        String string;
        try {
            string = bundle.getString(String.format("error.track.%d", resultCode));
        } catch (Exception e) {
            // Any lookup failure, such as a missing key, turns code 42 into "error 42" instead of
            // throwing.
            string = String.format("error %d", resultCode);
        }

        return string;
    }

    public static String getCardState(int state) {
        String string;
        try {
            string = bundle.getString(String.format("state.card.%d", state));
        } catch (Exception e) {
            string = "" + state;
        }

        return string;
    }
}
