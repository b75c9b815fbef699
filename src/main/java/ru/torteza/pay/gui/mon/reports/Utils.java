/*
 * Formats an amount given in hundredths as a localized currency string. It can add a coloured bold
 * "+" or "-" before the number and returns the result as styled HTML text.
 */
package ru.torteza.pay.gui.mon.reports;

import android.text.Html;
import android.text.Spanned;

import java.text.MessageFormat;

public class Utils {
    private Utils() {

    }

    /**
     * Форматируем строку с разницей между суммами, добовляем символ.
     */
    public static Spanned formatSum(long value, String symbol) {
        String sumForm = "{0,number,currency}";
        StringBuilder symbolHtmlCode;
        // "+" and "-" each get their own colour; any other symbol, such as "", adds no prefix.
        if ("+".equals(symbol)) {
            symbolHtmlCode = new StringBuilder("<font color=\"#1F5A1B\"><b>").append(symbol).append("</b></font> ");
        } else if ("-".equals(symbol)) {
            symbolHtmlCode = new StringBuilder("<font color=\"#FF5A00\"><b>").append(symbol).append("</b></font> ");
        } else {
            symbolHtmlCode = new StringBuilder("");
        }
        // Divides by 100, so 12345 becomes 123.45 and is shown as currency in the default locale.
        String s = symbolHtmlCode.append(MessageFormat.format(sumForm, value / 100d)).toString();
        return Html.fromHtml(s);
    }
}
