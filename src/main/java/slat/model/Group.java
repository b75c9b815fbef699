/*
 * Serializable node of a menu tree, built whole through the constructor. groups holds further
 * Group nodes, each with its own groups and menuItems, so the tree can be walked recursively from
 * any node.
 */
package slat.model;

import java.io.Serializable;
import java.util.List;

/**
 * A menu group: its subgroups and its services.
 */
public class Group implements Serializable {

    static final long serialVersionUID = 1L;

    private int id;
    private int pId;
    private String name;
    private String logo;
    /**
     * Both lists are stored as passed; null is possible and is not checked.
     */
    private List<Group> groups;
    private List<MenuItem> menuItems;

    public Group(int id, int pId, String name, String logo, List<Group> groups, List<MenuItem> menuItems) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.logo = logo;
        this.groups = groups;
        this.menuItems = menuItems;
    }

    public int getId() {
        return id;
    }

    public int getPId() {
        return pId;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public List<Group> getGroups() {
        return groups;
    }

    public List<MenuItem> getMenuItems() {
        return menuItems;
    }

    @Override
    public String toString() {
        // Recurses through groups and menuItems, so for a large menu the text covers the whole
        // subtree.
        return "Group{" + "id=" + id + ", pId=" + pId + ", name=" + name + ", logo=" + logo + ", groups=" + groups + ", menuItems=" + menuItems + '}';
    }
}
