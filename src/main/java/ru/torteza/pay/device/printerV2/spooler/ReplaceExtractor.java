/*
 * Looks up per-character replacements in the res.raw.replace bundle, which is loaded once at class
 * initialisation.
 */
package ru.torteza.pay.device.printerV2.spooler;

import java.util.ResourceBundle;

public class ReplaceExtractor {
    private static final ResourceBundle bundle = ResourceBundle.getBundle("res.raw.replace");

    static public String getReplaseLetter(String key) {
        String s = "";
        try {
            s = bundle.getString(String.format("%s", key));
        } catch (Exception e) {
            s = "";
        }
        return s;
    }
}
