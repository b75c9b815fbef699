/*
 * Immutable menu button holding a menu item id and a service-group id, both boxed so either may be
 * null, plus a name, logo, per-language texts, flags and sort order. Only the language map can be
 * replaced afterwards, through setLangs.
 */
package slat.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MenuKey implements Serializable
{
    private final Integer idMenuItem;
    private final Integer idServiceGroup;
    private final String name;
    private final String logo;
    @SerializedName("mkl")
    private Map<String, MenuKeyLang> langs = new HashMap<>();
    /**
     * A boxed Short filled from a primitive parameter, so the constructor never stores null here.
     */
    private final Short flags;
    /**
     * The JSON key is so. The sort order is kept as given with no range check.
     */
    @SerializedName("so")
    private final short sortOrder;

    public MenuKey(Integer idMenuItem, Integer idServiceGroup, String name, String logo, Map<String, MenuKeyLang> langs, short flags, short sortOrder)
    {
        this.idMenuItem = idMenuItem;
        this.idServiceGroup = idServiceGroup;
        this.name = name;
        this.logo = logo;
        this.langs = langs;
        this.flags = flags;
        this.sortOrder = sortOrder;
    }

    public short getSortOrder() {
        return sortOrder;
    }

    public Integer getIdMenuItem() {
        return idMenuItem;
    }

    public Integer getIdServiceGroup() {
        return idServiceGroup;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public Short getFlags() {
        return flags;
    }

    public void setLangs(Map<String, MenuKeyLang> langs) {
        this.langs = langs;
    }

    public Map<String, MenuKeyLang> getLangs() {
        return langs;
    }

    @Override
    public String toString() {
        return "MenuKey{" + "idMenuItem=" + idMenuItem + ", idServiceGroup=" + idServiceGroup + ", name=" + name + ", logo=" + logo + ", flags=" + flags + ", sortOrder=" + sortOrder + ", langs=" + langs + '}';
    }

}
