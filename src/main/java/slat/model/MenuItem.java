/*
 * Serializable description of one menu service: identifiers, a code, amount limits, commission,
 * currency, optional localizations and string properties. Three constructors chain, each extending
 * the previous one's argument list, and the no-argument one leaves every field at its default.
 * getLocale and getServicePropertie look up a key in their maps and return null both when the map
 * is absent and when the key is missing.
 */
package slat.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class MenuItem implements Serializable
{
    static final long serialVersionUID = 1L;

    private int id;
    private int idGroup;
    private short sid;
    private int code;
    private String name;
    private String icon;
    /**
     * The short JSON keys in the SerializedName annotations (check, proctype, prov, comm, cur, hk,
     * vt) differ from most field names. Fields without an annotation map under their own names.
     */
    @SerializedName("check")
    private String check;
    @SerializedName("proctype")
    private int procType;
    @SerializedName("prov")
    private String provider;
    @SerializedName("comm")
    private Commission commission;
    /**
     * Lower and upper amount limits are stored as given; no constructor or setter checks that min
     * does not exceed max.
     */
    private int min;
    private int max;
    @SerializedName("cur")
    private String currency;
    @SerializedName("hk")
    private int hotKey;
    @SerializedName("vt")
    private int verifyType;

    /**
     * Локализации
     */
    @SerializedName("locales")
    Map<String, Locale> locales;

    /**
     * Free-form key/value properties under JSON key sp, read through getServicePropertie.
     */
    @SerializedName("sp")
    private Map<String, String> serviceProperties;

    /**
     * Leaves all fields at their defaults, so locales and serviceProperties start as null and the
     * two lookup methods return null.
     */
    public MenuItem() {
    }

    public MenuItem(int id, int idGroup, short sid, int code, String name, String icon, String provider, Commission commission, int min, int max, String currency, int hotKey) {
        this.id = id;
        this.idGroup = idGroup;
        this.sid = sid;
        this.code = code;
        this.name = name;
        this.icon = icon;
        this.provider = provider;
        this.commission = commission;
        this.min = min;
        this.max = max;
        this.currency = currency;
        this.hotKey = hotKey;
        // Set to null explicitly, so getLocale returns null until the 16-argument constructor
        // assigns a map.
        this.locales = null;
    }

    public MenuItem(int id, int idGroup, short sid, int code, String name, String icon, String provider, Commission commission, int min, int max, String currency, int hotKey, int verifyType) {
        this(id, idGroup, sid, code, name, icon, provider, commission, min, max, currency, hotKey);
        this.verifyType = verifyType;
        // Repeats the reset after delegation. The 16-argument constructor overwrites it
        // afterwards, so the order of these assignments decides the final map.
        this.locales = null;
    }

    public MenuItem(int id, int idGroup, short sid, int code, String name, String icon, String check, String provider, Commission commission, int min, int max, String currency, int hotKey, int verifyType, int procType, Map<String,Locale> locales)
    {
        // Delegates the shared fields first, then adds check, procType and locales. check,
        // provider, idGroup and locales have no setters, so constructors are the only way to set
        // them in code.
        this(id, idGroup, sid, code, name, icon, provider, commission, min, max, currency, hotKey, verifyType);
        this.check = check;
        this.procType = procType;
        this.locales = locales;
    }

    public int getIdGroup() {
        return idGroup;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public int getProcType() {
        return procType;
    }

    public void setProcType(int procType) {
        this.procType = procType;
    }

    public short getSid() {
        return sid;
    }

    public void setSid(short sid) {
        this.sid = sid;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCheck() {
        return check;
    }


    public void setName(String name) {
        this.name = name;
    }

    public Commission getCommission() {
        return commission;
    }

    public void setCommission(Commission commission) {
        this.commission = commission;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public String getProvider() {
        return provider;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getHotKey() {
        return hotKey;
    }

    public void setHotKey(int hotKey) {
        this.hotKey = hotKey;
    }

    public int getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(int verifyType) {
        this.verifyType = verifyType;
    }

    public Locale getLocale(String key)
    {
        // Guarded because locales is null after the shorter constructors. A present map without
        // the key also yields null.
        return (locales != null) ? locales.get(key) : null;
    }

    public Map<String,Locale> getLocales()
    {
        return locales;
    }

    public Map<String, String> getServiceProperties() {
        return serviceProperties;
    }

    public void setServiceProperties(Map<String, String> serviceProperties) {
        this.serviceProperties = serviceProperties;
    }

    @Override
    public String toString() {
        return "MenuItem{" + "id=" + id + ", idGroup=" + idGroup + ", sid=" + sid + ", code=" + code + ", name=" + name + ", icon=" + icon + ", check=" + check + ", procType=" + procType + ", provider=" + provider + ", commission=" + commission + ", min=" + min + ", max=" + max + ", currency=" + currency + ", hotKey=" + hotKey + ", verifyType=" + verifyType + ", locales=" + locales + ", serviceProperties=" + serviceProperties + '}';
    }

    public String getServicePropertie(String key)
    {
        // Same null-tolerant lookup as getLocale, but over serviceProperties, which stays null
        // until setServiceProperties is called or JSON supplies it.
        return (serviceProperties != null) ? serviceProperties.get(key) : null;
    }
}
