/*
 * Serializable pair of a language tag and the menu key's name in that language, set in the
 * constructor and read through getters; toString prints both.
 */
package slat.model;

import java.io.Serializable;

/**
 * Name of a menu key in one language.
 */
public class MenuKeyLang implements Serializable {

    static final long serialVersionUID = 1L;

    private String lang;
    private String name;

    public MenuKeyLang(String lang, String name) {
        this.lang = lang;
        this.name = name;
    }

    public String getLang() {
        return lang;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "MenuKeyLang{" + "lang=" + lang + ", name=" + name + '}';
    }
}
