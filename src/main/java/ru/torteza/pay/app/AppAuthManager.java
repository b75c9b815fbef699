/*
 * Reads the stored login, password and pin from a SharedPreferences instance for the AuthManager
 * contract, each getter returning an empty string when its key is absent.
 */
package ru.torteza.pay.app;

import android.content.SharedPreferences;

import ru.torteza.pay.srv.AuthManager;

public class AppAuthManager implements AuthManager {

    private SharedPreferences sp;

    /**
     * Rejects null at construction, so the getters can use sp without checks.
     */
    public AppAuthManager(SharedPreferences sp){
        if (sp == null){
            throw new NullPointerException("SharedPreferences is not set");
        }
        this.sp = sp;
    }

    @Override
    public String getLogin() {
        return sp.getString("login", "");
    }

    @Override
    public String getPassword() {
        return sp.getString("password", "");
    }

    @Override
    public String getPin() {
        return sp.getString("pin", "");
    }
}
