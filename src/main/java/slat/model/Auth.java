/*
 * Carries a client's login data for JSON exchange through Gson. Three fields are renamed to the
 * short keys regType, hwCode and lCode, and the other fields use their Java names as keys.
 */
package slat.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Auth implements Serializable {

    public static final int PHONE = 1;
    public static final int PERSONAL_ACCOUNT = 2;
    public static final int AGENT_ID = 3;

    private String login;
    /**
     * Boxed Integer, so a request with no regType key leaves it null; unboxing it into an int then
     * throws NullPointerException.
     */
    @SerializedName("regType")
    private Integer registrationType;
    private String subagent;
    @SerializedName("hwCode")
    private String hardwareCode;
    @SerializedName("lCode")
    private String localeCode;

    /**
     * Leaves every field null; values come from the setters or from Gson filling the fields after
     * construction.
     */
    public Auth() {

    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public Integer getRegistrationType() {
        return registrationType;
    }

    public void setRegistrationType(Integer registrationType) {
        this.registrationType = registrationType;
    }

    public String getSubagent() {
        return subagent;
    }

    public void setSubagent(String subagent) {
        this.subagent = subagent;
    }

    public String getHardwareCode() {
        return hardwareCode;
    }

    public void setHardwareCode(String hardwareCode) {
        this.hardwareCode = hardwareCode;
    }

    public String getLocaleCode() {
        return localeCode;
    }

    public void setLocaleCode(String localeCode) {
        this.localeCode = localeCode;
    }

    @Override
    public String toString() {
        return "Auth{" +
                "login=" + login +
                ", registrationType=" + registrationType +
                ", subagent=" + subagent +
                ", hardwareCode=" + hardwareCode +
                ", localeCode=" + localeCode +
                '}';
    }
}
