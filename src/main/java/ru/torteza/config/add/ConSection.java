/*
 * Maps a ConConfiguration to and from a top-level connection element with no group. Profiles are
 * attributes on profile elements inside profiles, the dialup name is an attribute of network, and
 * proxy settings are option children of proxy. parce builds a new configuration from the element.
 * generate writes only the parts that are set, using defaults that parce restores.
 */
package ru.torteza.config.add;

import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import ru.torteza.config.BaseSection;
import ru.torteza.config.ParceException;

public class ConSection extends BaseSection {

    /**
     * HOST and PROXY_HOST share the text "host", but one names a profile attribute and the other a
     * proxy option key.
     */
    private static final String PROFILE = "profile",
            PROFILES = "profiles",
            NETWORK = "network",
            POINT = "point",
            PRIMARY = "primary",
            HOST = "host",
            HTTP_PORT = "http-port",
            HTTPS_PORT = "https-port",
            ID = "id",
            SELECTED = "selected",
            TIMEOUT = "timeout",
            PROXY = "proxy",
            PROXY_USE = "use",
            PROXY_HOST = "host",
            PROXY_PORT = "port",
            PROXY_AUTH = "auth",
            PROXY_USER = "username",
            PROXY_PASS = "password";
    /**
     * Null until it is set by the constructor or a successful parce; generate returns null while
     * it is null.
     */
    private ConConfiguration conf;

    public ConSection() {
    }

    public ConSection(ConConfiguration conf) {
        this.conf = conf;
    }

    @Override
    public String getGroup() {
        return null;
    }

    @Override
    public String getKey() {
        return "connection";
    }

    @Override
    public void parce(Element element) throws ParceException {
        Element prs = getElement(element, PROFILES);
        String selected = null;
        // Stays null when no profile elements exist, even if selected was read.
        ServerProfile[] profiles = null;
        if (prs != null) {
            selected = prs.getAttribute(SELECTED);
            // Profiles are searched under the connection element itself, at any depth. Ports and
            // point are required. A missing attribute reads as an empty string, fails parsing and
            // throws ParceException, abandoning the whole parse. Timeout defaults to 60 when it is
            // missing or malformed.
            NodeList nl = element.getElementsByTagName(PROFILE);
            if (nl != null && nl.getLength() > 0) {
                profiles = new ServerProfile[nl.getLength()];
                for (int i = 0; i < nl.getLength(); i++) {
                    Element pr = (Element) nl.item(i);
                    profiles[i] = new ServerProfile(pr.getAttribute(ID),
                            pr.getAttribute(HOST),
                            readInt(pr.getAttribute(HTTP_PORT)),
                            readInt(pr.getAttribute(HTTPS_PORT)),
                            readInt(pr.getAttribute(POINT)), readInt(pr.getAttribute(TIMEOUT), 60));
                }
            }
        }
        String dialup = null;
        Element network = getElement(element, NETWORK);
        if (network != null) {
            dialup = network.getAttribute(PRIMARY);
        }
        Element proxy = getElement(element, PROXY);
        Proxy p = null;
        if (proxy != null) {
            Map<String, String> opt = readOptions(proxy);
            // use and auth default to false and the text values to an empty string, but port is
            // required and its absence throws ParceException.
            p = new Proxy(readBoolean(opt, PROXY_USE, false),
                    readString(opt, PROXY_HOST, ""),
                    readInt(opt, PROXY_PORT),
                    readBoolean(opt, PROXY_AUTH, false),
                    readString(opt, PROXY_USER, ""),
                    readString(opt, PROXY_PASS, ""));
        }

        // conf is replaced only after every read has succeeded, so a failed parse keeps the
        // previous configuration.
        conf = new ConConfiguration(profiles, selected, p, dialup);
    }

    @Override
    public Node generate(Document doc) {
        Element root = null;
        if (conf != null) {
            root = doc.createElement(getKey());
            if (conf.getProfiles() != null) {
                Element profiles = doc.createElement(PROFILES);
                profiles.setAttribute(SELECTED, conf.getSelected());
                for (ServerProfile sp : conf.getProfiles()) {
                    Element profile = doc.createElement(PROFILE);
                    profile.setAttribute(ID, sp.getId());
                    profile.setAttribute(POINT, Integer.toString(sp.getPointId()));
                    profile.setAttribute(HOST, sp.getHost());
                    profile.setAttribute(HTTP_PORT, Integer.toString(sp.getHttpPort()));
                    profile.setAttribute(HTTPS_PORT, Integer.toString(sp.getHttpsPort()));
                    // A timeout of 60 is omitted because parce restores 60 when the attribute is
                    // absent.
                    if (sp.getTimeout() != 60) {
                        profile.setAttribute(TIMEOUT, Integer.toString(sp.getTimeout()));
                    }
                    profiles.appendChild(profile);
                }
                root.appendChild(profiles);
            }
            // An empty dialup is not written, so after a reload it becomes null.
            if (conf.getDialup() != null && !conf.getDialup().isEmpty()) {
                Element network = doc.createElement(NETWORK);
                network.setAttribute(PRIMARY, conf.getDialup());
                root.appendChild(network);
            }
            // The proxy element is written only when hasOptions holds, and the auth options only
            // when hasAuth does. Otherwise a reload gives auth false and empty credentials.
            if (conf.getProxy() != null && conf.getProxy().hasOptions()) {
                Proxy p = conf.getProxy();
                Element proxy = doc.createElement(PROXY);
                writeOption(doc, proxy, PROXY_USE, Boolean.toString(p.isUse()));
                writeOption(doc, proxy, PROXY_HOST, p.getHost());
                writeOption(doc, proxy, PROXY_PORT, Integer.toString(p.getPort()));
                if (p.hasAuth()) {
                    writeOption(doc, proxy, PROXY_AUTH, Boolean.toString(p.isAuth()));
                    writeOption(doc, proxy, PROXY_USER, p.getUsername());
                    writeOption(doc, proxy, PROXY_PASS, p.getPassword());
                }
                root.appendChild(proxy);
            }
        }
        return root;
    }

    public ConConfiguration getConfiguration() {
        return conf;
    }

    /**
     * Returns the first descendant with the given tag in document order, searching at any depth,
     * or null.
     */
    private Element getElement(Element root, String name) {
        NodeList nl = root.getElementsByTagName(name);
        return nl.getLength() > 0 ? (Element) nl.item(0) : null;
    }
}
