/*
 * Shared helpers for configuration sections. Settings are stored as option child elements with key
 * and value attributes. writeOption and writeOptions add them during generate, and readOptions
 * collects them into a key-to-value map during parce. The read methods then turn map entries or
 * raw attribute strings into booleans, ints and strings. Each comes in a required form that throws
 * ParceException and a form that falls back to a default.
 */
package ru.torteza.config;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public abstract class BaseSection implements Section {

    public static final String OPTION = "option";

    public static final String KEY = "key";

    public static final String VALUE = "value";

    /**
     * Options are appended in the passed map's iteration order.
     */
    protected void writeOptions(Document doc, Element root, Map<String, String> options) {
        for (Map.Entry<String, String> e : options.entrySet()) {
            Element opt = doc.createElement(OPTION);
            opt.setAttribute(KEY, e.getKey());
            opt.setAttribute(VALUE, e.getValue());
            root.appendChild(opt);
        }
    }

    protected void writeOption(Document doc, Element root, String key, String value) {
        Element opt = doc.createElement(OPTION);
        opt.setAttribute(KEY, key);
        opt.setAttribute(VALUE, value);
        root.appendChild(opt);
    }

    protected void writeOption(Document doc, Element root, String key, int value) {
        writeOption(doc, root, key, Integer.toString(value));
    }

    /**
     * getElementsByTagName matches option elements at any depth, not only direct children. A
     * repeated key keeps its last value, and an absent attribute reads as an empty string. The
     * result is a new mutable map, empty when nothing matches.
     */
    protected Map<String, String> readOptions(Element element) {
        Map<String, String> res;
        NodeList nl = element.getElementsByTagName(OPTION);
        if (nl == null || nl.getLength() == 0) {
            res = new HashMap<String, String>();
        } else {
            res = new HashMap<String, String>();
            for (int i = 0; i < nl.getLength(); i++) {
                Element el = (Element) nl.item(i);
                res.put(el.getAttribute(KEY), el.getAttribute(VALUE));
            }
        }
        return res;
    }

    protected boolean readBoolean(Map<String, String> map, String key) throws ParceException {
        String val = map.get(key);
        checkNull(val, key);
        // parseBoolean yields true only for "true" in any letter case, so a present but malformed
        // value reads as false; only a missing key fails.
        return Boolean.parseBoolean(val);
    }

    protected boolean readBoolean(Map<String, String> map, String key, boolean def) {
        String val = map.get(key);
        // Unlike the String overload below, an empty value counts as present here and reads as
        // false rather than as the default.
        return val != null ? Boolean.parseBoolean(val) : def;
    }

    protected boolean readBoolean(String value) throws ParceException {
        if (value == null) {
            throw new ParceException("Value is null");
        }
        return Boolean.parseBoolean(value);
    }

    protected boolean readBoolean(String value, boolean def) {
        return value != null && !value.isEmpty() ? Boolean.parseBoolean(value) : def;
    }

    protected int readInt(Map<String, String> map, String key) throws ParceException {
        String val = map.get(key);
        checkNull(val, key);
        return readInt(val);
    }

    /**
     * A malformed number falls back to def without error; for example, "12a" returns def.
     */
    protected int readInt(Map<String, String> map, String key, int def) {
        String val = map.get(key);
        if (val != null) {
            try {
                def = Integer.parseInt(val);
            } catch (NumberFormatException ex) {
            }
        }
        return def;
    }

    /**
     * A null value also reaches parseInt, which throws NumberFormatException, so it becomes a
     * ParceException too.
     */
    protected int readInt(String value) throws ParceException {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException ex) {
            throw new ParceException("Param '" + value + "' has wrong value", ex);
        }
    }

    protected int readInt(String value, int def) throws ParceException {
        if (value != null) {
            try {
                def = Integer.parseInt(value);
            } catch (NumberFormatException ex) {
            }
        }
        return def;
    }

    protected String readString(Map<String, String> map, String key, String def) {
        String val = map.get(key);
        return val != null ? val : def;
    }

    /**
     * Turns a missing required key into a ParceException that names the key.
     */
    private void checkNull(String val, String key) throws ParceException {
        if (val == null) {
            throw new ParceException("Param '" + key + "' is not found");
        }
    }
}
