/*
 * Service menu pairing a group with its menu keys. Gson reads the keys from the JSON name mk and
 * the group from the field name group.
 */
package slat.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Меню сервиса
 */
public class Menu implements Serializable
{
    private Group group;

    /**
     * Package-private, so classes in slat.model can reach it without the getter.
     */
    @SerializedName("mk")
    List<MenuKey> menuKeys;

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public List<MenuKey> getMenuKeys() {
        return menuKeys;
    }

    public void setMenuKeys(List<MenuKey> menuKeys) {
        this.menuKeys = menuKeys;
    }

    @Override
    public String toString()
    {
        return "Menu{" + "group=" + group + "menuKeys=" + menuKeys + '}';
    }
}
