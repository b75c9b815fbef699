package ru.torteza.pay.srv;

import android.preference.PreferenceManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.app.DataId;

import slat.model.BalanceHeader;

public final class SrvUtils {

    private SrvUtils() {
    }

    /**
     * Keeps the balance that the server sent with a reply, in hundredths, as the strings the
     * screens read ("balance", "overdraft" and "can_use", what may still be spent). A reply without
     * the header leaves the last values.
     */
    public static void updateBalance(BalanceHeader bh, BaseApplication context) {
        if (bh == null) {
            return;
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(DataId.PREF_KEY_BALANCE, Long.toString(bh.getBalance()))
                .putString(DataId.PREF_KEY_OVERDRAFT, Long.toString(bh.getOverdraft()))
                .putString(DataId.PREF_KEY_CAN_USE, Long.toString(bh.getCanUse()))
                .apply();
    }

    /**
     * The request as a URL, for the log.
     */
    public static String getHttpRequest(Map<String, String> params, String baseUrl) {
        StringBuilder sb = new StringBuilder(baseUrl).append("json");
        char separator = '?';
        for (Map.Entry<String, String> param : params.entrySet()) {
            sb.append(separator).append(param.getKey()).append('=').append(encode(param.getValue()));
            separator = '&';
        }
        return sb.toString();
    }

    private static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
