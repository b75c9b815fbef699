/*
 * Serializable holder of a URL, login and password, set in the constructor and read through
 * getters.
 */
package slat.model;

import java.io.Serializable;

/**
 * Where the update store is and how to log in to it.
 */
public class UpdSystemParams implements Serializable {

    private String url;
    private String login;
    private String password;

    public UpdSystemParams(String url, String login, String password) {
        this.url = url;
        this.login = login;
        this.password = password;
    }

    public String getUrl() {
        return url;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public String toString() {
        // The password is left out of the text; only url and login are printed.
        return "UpdSystemParams{" + "url=" + url + ", login=" + login + '}';
    }
}
