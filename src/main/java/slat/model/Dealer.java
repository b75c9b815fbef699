/*
 * Serializable set of dealer details, filled once through the constructor and read through
 * getters. There are no setters, and the properties map is stored and returned as passed, so
 * changes the caller makes to it show through.
 */
package slat.model;

import java.io.Serializable;
import java.util.Map;

/**
 * The dealer (agent) that the point works for, as printed on receipts.
 */
public class Dealer implements Serializable {

    /**
     * Java serialization compares this id when reading, so keeping it fixed lets saved objects be
     * read after compatible class changes.
     */
    static final long serialVersionUID = 1L;

    /**
     * A short, so ids range from -32768 to 32767.
     */
    private short id;
    private String name;
    private String inn;
    private String address;
    private String support;
    private String supportHours;
    private Map<String, String> properties;

    public Dealer(short id, String name, String inn, String address, String support, String supportHours, Map<String, String> properties) {
        this.id = id;
        this.name = name;
        this.inn = inn;
        this.address = address;
        this.support = support;
        this.supportHours = supportHours;
        this.properties = properties;
    }

    public short getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getInn() {
        return inn;
    }

    public String getAddress() {
        return address;
    }

    public String getSupport() {
        return support;
    }

    public String getSupportHours() {
        return supportHours;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    @Override
    public String toString() {
        return "Dealer{" + "id=" + id + ", name=" + name + ", inn=" + inn + ", address=" + address + ", support=" + support + ", supportHours=" + supportHours + ", properties=" + properties + '}';
    }
}
