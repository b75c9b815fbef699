/*
 * Static conversions between the loosely typed data map (String keys to Object values) and
 * InputElement lists or typed maps, plus placeholder filling for help templates. Keys starting
 * with "#" hold entries that are not elements, and every filtering method drops them. The merge
 * methods write into the caller's map in place; the rest build new collections.
 */
package ru.torteza.input.model;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.torteza.input.model.advanced.configuration.SoftwareType;

public class StoreHelper {

    private StoreHelper() {
    }

    /**
     * Order follows the map's iteration order. Null values and values that are not InputElement
     * fail the instanceof test and are skipped.
     */
    public static List<InputElement> convert(Map<String, Object> data) {
        List<InputElement> result = new LinkedList<>();
        for (Entry<String, Object> e : data.entrySet()) {
            if (!e.getKey().startsWith("#") && e.getValue() != null && e.getValue() instanceof InputElement) {
                result.add((InputElement) e.getValue());
            }
        }
        return result;
    }

    /**
     * Reduces each element to its value string, which may be null. The result is a HashMap, so
     * order is not kept.
     */
    public static Map<String, String> convertDep(Map<String, Object> data) {
        Map<String, String> result = new HashMap<>();
        for (Entry<String, Object> e : data.entrySet()) {
            if (!e.getKey().startsWith("#") && e.getValue() != null && (e.getValue() instanceof InputElement)) {
                result.put(e.getKey(), ((InputElement) e.getValue()).getValue());
            }
        }
        return result;
    }

    public static Map<String, InputElement> convertD(Map<String, Object> data) {
        Map<String, InputElement> result = new HashMap<>();
        for (Entry<String, Object> e : data.entrySet()) {
            if (!e.getKey().startsWith("#") && e.getValue() != null && (e.getValue() instanceof InputElement)) {
                result.put(e.getKey(), (InputElement) e.getValue());
            }
        }
        return result;
    }

    /**
     * Null or empty input gives an empty map, and null keys are skipped. LinkedHashMap keeps the
     * input's order, which getMainValue's fallback depends on.
     */
    public static Map<String, InputElement> clear(Map<String, Object> data) {
        Map<String, InputElement> result = new LinkedHashMap<>();
        if (data != null && !data.isEmpty()) {
            for (Entry<String, Object> e : data.entrySet()) {
                String key = e.getKey();
                if (key != null && !key.startsWith("#") && (e.getValue() instanceof InputElement)) {
                    result.put(key, (InputElement) e.getValue());
                }
            }
        }
        return result;
    }

    /**
     * Each element goes under its own key, replacing whatever was there; when the list has
     * duplicate keys, the last one wins.
     */
    public static void mergeData(Map<String, Object> data, List<InputElement> elements) {
        if (!(data == null || elements == null)) {
            for (InputElement el : elements) {
                data.put(el.getKey(), el);
            }
        }
    }

    /**
     * Every result entry overwrites data. When both the old and new entries are elements, the new
     * element first takes the old keyTitle; this mutates the element held in result.
     */
    public static void mergeVerifyResult(Map<String, Object> data, Map<String, Object> result) {
        if (!(data == null || result == null)) {
            for (Entry<String, Object> entry : result.entrySet()) {
                if ((data.get(entry.getKey()) instanceof InputElement) && (entry.getValue() instanceof InputElement)) {
                    InputElement newValue = (InputElement) entry.getValue();
                    InputElement oldValue = (InputElement) data.get(entry.getKey());
                    newValue.setKeyTitle(oldValue.getKeyTitle());
                }
                data.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Null input returns null, not an empty map, and duplicate keys keep the last element.
     */
    public static Map<String, InputElement> convert(List<InputElement> elements) {
        Map<String, InputElement> data;
        if (elements == null) {
            data = null;
        } else {
            data = new HashMap<>();
            for (InputElement ie : elements) {
                data.put(ie.getKey(), ie);
            }
        }
        return data;
    }

    public static Map<String, Object> convertObj(List<InputElement> elements) {
        Map<String, Object> data;
        if (elements == null) {
            data = null;
        } else {
            data = new HashMap<>();
            for (InputElement ie : elements) {
                data.put(ie.getKey(), ie);
            }
        }
        return data;
    }

    /**
     * Does no "#" filtering: every value is copied, in the map's iteration order.
     */
    public static List<InputElement> convertNoClear(Map<String, InputElement> data) {
        List<InputElement> result = new LinkedList<>();
        for (Entry<String, InputElement> e : data.entrySet()) {
            result.add(e.getValue());
        }
        return result;
    }

    public static Set<String> parceTemplate(String template) {
        String s = template == null ? "" : template;
        Set<String> set = new HashSet<>();
        // Names may contain word characters, '#', '-' and '.'. For example, "Pay ${id1} to
        // ${acc.no}" yields {"id1", "acc.no"}, and duplicates collapse in the set.
        Matcher m = Pattern.compile("\\$\\{((\\w|#|-|\\.)+)\\}").matcher(s);
        while (m.find()) {
            set.add(m.group(1));
        }
        return set;
    }

    /**
     * Returns null for a null template or null data. Each placeholder takes an element's
     * valueTitle, or its value when the title is null, or a plain String as is; anything else
     * leaves the placeholder in place. Example: "Card ${id1}", where id1 has value "1234" and no
     * title, gives "Card 1234" under SoftwareType.Any.
     */
    public static Map<SoftwareType, String> processHelpTemplate(String template, Map<String, Object> data) {
        Map<SoftwareType, String> map;
        if (template == null || data == null) {
            map = null;
        } else {
            Set<String> keys = parceTemplate(template);
            for (String key : keys) {
                Object obj = data.get(key);
                String value = null;
                if (obj instanceof InputElement) {
                    InputElement ie = (InputElement) obj;
                    if (ie.getValueTitle() == null) {
                        value = ie.getValue();
                    } else {
                        value = ie.getValueTitle();
                    }
                } else if (obj instanceof String) {
                    value = (String) obj;
                }
                if (value != null) {
                    // quoteReplacement keeps '$' and '\' in the value literal instead of treating
                    // them as group references.
                    template = template.replaceAll("\\$\\{" + key + "\\}", Matcher.quoteReplacement(value));
                }
            }
            map = new ConcurrentHashMap<>();
            map.put(SoftwareType.Any, template);
        }
        return map;
    }

    public static Map<String, Object> clearMulti(Map<String, Object> data) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (Entry<String, Object> e : data.entrySet()) {
            if (!e.getKey().startsWith("#")) {
                // Besides "#" keys, the four control keys selected, summ, allow-change-state and
                // editable are dropped. Values of any other type pass through in order.
                if (!("selected".equals(e.getKey()) || ("summ".equals(e.getKey()) || ("allow-change-state".equals(e.getKey()) || "editable".equals(e.getKey()))))) {
                    result.put(e.getKey(), e.getValue());
                }
            }
        }
        return result;
    }

    public static InputElement getElement(String key, Map<String, Object> data) {
        // Placeholder with empty titles and value and flags 0, returned when the key is absent or
        // not an element. It is never put into data.
        InputElement ie = new InputElement(key, "", "", "", 0);
        if (!(data.get(key) == null || !(data.get(key) instanceof InputElement))) {
            ie = (InputElement) data.get(key);
        }
        return ie;
    }

    public static InputElement getElement2(String key, Map<String, InputElement> data) {
        InputElement ie = data.get(key);
        if (ie == null) {
            ie = new InputElement(key, "", "", "", 0);
        }
        return ie;
    }

    /**
     * Returns "undef" when there are no elements. Otherwise it returns the valueTitle of "id1",
     * then "id2", then the first element in data's order, and that title can be null.
     */
    public static String getMainValue(Map<String, Object> data) {
        String s;
        Map<String, InputElement> cl = clear(data);
        if (cl.isEmpty()) {
            s = "undef";
        } else {
            InputElement ie = cl.get("id1");
            if (ie == null) {
                ie = cl.get("id2");
            }
            if (ie == null) {
                ie = cl.values().iterator().next();
            }
            s = ie.getValueTitle();
        }
        return s;
    }
}
