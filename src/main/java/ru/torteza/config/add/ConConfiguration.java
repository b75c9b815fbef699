/*
 * Immutable connection settings: server profiles, the selected profile id, a proxy and a dialup
 * name. Any of them may be null, as ConSection.parce leaves them when their elements are absent.
 * The profile array is stored and returned as given.
 */
package ru.torteza.config.add;

import java.util.Arrays;

public class ConConfiguration {

    private final ServerProfile[] profiles;
    private final String selected;
    private final Proxy proxy;
    private final String dialup;

    public ConConfiguration(ServerProfile[] profiles, String selected, Proxy proxy, String dialup) {
        this.profiles = profiles;
        this.selected = selected;
        this.proxy = proxy;
        this.dialup = dialup;
    }

    public ServerProfile[] getProfiles() {
        return profiles;
    }

    public String getDialup() {
        return dialup;
    }

    public String getSelected() {
        return selected;
    }

    public Proxy getProxy() {
        return proxy;
    }

    @Override
    public String toString() {
        return "ConnectionConfiguration{" + "profiles=" + Arrays.toString(profiles) + ", selected=" + selected + ", proxy=" + proxy + ", dialup=" + dialup + '}';
    }
}
