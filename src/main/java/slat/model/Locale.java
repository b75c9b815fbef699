/*
 * Serializable holder of one language's texts for a service, filled only through the constructor.
 * Its name matches java.util.Locale, so code that uses both must qualify one of them.
 */
package slat.model;

import java.io.Serializable;

/**
 * Texts of a service in one language.
 */
public class Locale implements Serializable {

    static final long serialVersionUID = 1L;

    private String code;
    private String locale;
    private String name;
    private String printName;
    private String fullName;
    private String info;
    private String warning;

    /**
     * Seven String parameters in a fixed order: code, locale, name, printName, fullName, info,
     * warning. Swapping two still compiles, so callers must keep this order.
     */
    public Locale(String code, String locale, String name, String printName, String fullName, String info, String warning) {
        this.code = code;
        this.locale = locale;
        this.name = name;
        this.printName = printName;
        this.fullName = fullName;
        this.info = info;
        this.warning = warning;
    }

    public String getCode() {
        return code;
    }

    public String getLocale() {
        return locale;
    }

    public String getName() {
        return name;
    }

    public String getPrintName() {
        return printName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getInfo() {
        return info;
    }

    public String getWarning() {
        return warning;
    }

    @Override
    public String toString() {
        // Prints only code, locale, name and printName; fullName, info and warning are left out.
        return "Locale{" + "code=" + code + ", locale=" + locale + ", name=" + name + ", printName=" + printName + '}';
    }
}
