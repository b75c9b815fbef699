/*
 * Base parser whose helpers turn attributes and children of DOM elements into model values for
 * subclasses: typed integers with range checks, flag bit masks, help text per software type,
 * relative or absolute date ranges, prefill maps and input elements. Element and attribute lookup
 * is delegated to ParserHelper, and every helper reads only its arguments, so calls can come in
 * any order. The fields named id1 and id2 get extra rules: values over MAX_ID_LEN characters are
 * either cut down or rejected, and validators may be made to reject empty input, depending on bits
 * in the params mask. Help text has $terminal_home paths rewritten against the home path in
 * RuntimeConfiguration.
 */
package ru.torteza.parser;

import java.io.File;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.PrefillItem;
import ru.torteza.input.model.advanced.configuration.RuntimeConfiguration;
import ru.torteza.input.model.advanced.configuration.SoftwareType;
import ru.torteza.input.model.field.IdentityField;
import ru.torteza.input.model.field.date.AbsoluteDateRange;
import ru.torteza.input.model.field.date.DateRange;
import ru.torteza.input.model.field.date.RelativeDateRange;
import ru.torteza.input.model.field.date.RelativeRangeValue;
import ru.torteza.input.model.field.selector.ItemsStore;
import ru.torteza.input.model.field.selector.SelectorItem;
import ru.torteza.input.model.field.text.AndValidator;
import ru.torteza.input.model.field.text.NotEmptyValidator;
import ru.torteza.input.model.field.text.Validator;

public class BaseElementParser {

    /**
     * Upper length limit applied by getMaxLen and checkItemStore to the fields named id1 and id2.
     */
    private static final int MAX_ID_LEN = 40;

    /**
     * Returns null when the attribute is absent; otherwise the value must match an optional minus
     * followed by digits, so "+5", " 5" or "1.0" fail with ParseException.
     */
    protected Integer getIntAttribute(Element element, String attr) throws ParseException {
        Integer result;
        String value = getAttribute(element, attr);
        if (value == null) {
            result = null;
        } else if (!value.matches("-?\\d+")) {
            throw new ParseException("Attribute " + attr + " wrong value: " + value);
        } else {
            // A value can pass the regex and still overflow int, e.g. "99999999999"; the
            // NumberFormatException is then wrapped into ParseException.
            try {
                result = Integer.parseInt(value);
            } catch (NumberFormatException ex) {
                throw new ParseException("Error on parse attribute " + attr, ex);
            }
        }
        return result;
    }

    /**
     * Works like the Integer version but with short range: "40000" passes the digit regex,
     * parseShort throws, and the caller gets ParseException.
     */
    protected Short getShortAttribute(Element element, String attr) throws ParseException {
        Short result;
        String value = getAttribute(element, attr);
        if (value == null) {
            result = null;
        } else if (!value.matches("-?\\d+")) {
            throw new ParseException("Attribute " + attr + " wrong value: " + value);
        } else {
            try {
                result = Short.parseShort(value);
            } catch (NumberFormatException ex) {
                throw new ParseException("Error on parse attribute " + attr, ex);
            }
        }
        return result;
    }

    /**
     * Absent attribute yields def; a present but malformed value still throws rather than falling
     * back.
     */
    protected int getIntAttribute(Element element, String attr, int def) throws ParseException {
        Integer value = getIntAttribute(element, attr);
        return value != null ? value : def;
    }

    /**
     * Absent attribute stays null and skips the range check; a present value outside the inclusive
     * [min, max] throws ParseException.
     */
    protected Integer getIntAttribute(Element element, String attr, int min, int max) throws ParseException {
        Integer value = getIntAttribute(element, attr);
        if (value == null) {
            value = null;
        } else if (value < min || value > max) {
            throw new ParseException("Attribute " + attr + " must be in range: [" + min + "," + max + "]");
        }
        return value;
    }

    /**
     * The default is also range checked, so with a missing attribute, def 0 and range [1, 10] the
     * call throws ParseException.
     */
    protected Integer getIntAttribute(Element element, String attr, int def, int min, int max) throws ParseException {
        int value = getIntAttribute(element, attr, def);
        if (value < min || value > max) {
            throw new ParseException("Attribute " + attr + " must be in range: [" + min + "," + max + "]");
        }
        return value;
    }

    /**
     * These static helpers only forward to ParserHelper so subclasses can call them without a
     * class prefix.
     */
    protected static Element getElement(Element element, String name) {
        return ParserHelper.getElement(element, name);
    }

    protected static List<Element> getElements(Element element, String name) {
        return ParserHelper.getElements(element, name);
    }

    protected static Element getNotNullElement(Element element,
            String name, String errorMessage)
            throws ParseException {
        return ParserHelper.getNotNullElement(element, name, errorMessage);
    }

    protected static List<Element> getChildElements(Element element) {
        return ParserHelper.getChildElements(element);
    }

    protected static String getAttribute(Element el, String name) {
        return ParserHelper.getAttribute(el, name);
    }

    protected static String getNotNullAttribute(Element el, String name,
            String msg) throws ParseException {
        return ParserHelper.getNotNullAttribute(el, name, msg);
    }

    protected String getMessage(Element element) {
        return getAttribute(element, "message");
    }

    /**
     * Builds one InputElement per child named childName; the result is an empty list when there
     * are none.
     */
    protected List<InputElement> parseInputElements(Element element, String childName) {
        List<InputElement> lie = new LinkedList<InputElement>();

        for (Element el : getElements(element, childName)) {
            lie.add(createIeFromElement(el));
        }
        return lie;
    }

    /**
     * Key, titles and value come from same-named attributes, and the flags attribute is turned
     * into a bit mask by getFlags.
     */
    protected InputElement createIeFromElement(Element el) {
        InputElement ie = new InputElement(getAttribute(el, "key"),
                getAttribute(el, "key-title"),
                getAttribute(el, "value"),
                getAttribute(el, "value-title"),
                getFlags(el));

        ie.setKeyTitleId(getAttribute(el, "key-title-id"));
        ie.setValueTitleId(getAttribute(el, "value-title-id"));
        return ie;
    }

    /**
     * An absent flags attribute gives 0; otherwise the value is a single hex number or a list of
     * flag names separated by "|".
     */
    protected int getFlags(Element element) {
        String fl = getAttribute(element, "flags");
        if (fl == null) {
            return 0;
        }
        int flagsMask = 0;

        String[] strFlagArray = fl.split("\\|");

        // A single token is first tried as hex, with an optional 0x or 0X prefix: "0x30" gives 48,
        // and a bare "10" gives 16, not 10.
        if (strFlagArray.length == 1) {
            try {
                if ((fl.startsWith("0x")) || (fl.startsWith("0X"))) {
                    fl = fl.substring(2);
                }
                return Integer.parseInt(fl, 16);
            } catch (NumberFormatException e) {
            }
        }
        // Reached for lists or a single token that isn't hex; names are trimmed and matched
        // case-insensitively, unknown names are ignored, so "HIDE_ON_CONFIRM | HIDE_ON_PRINT"
        // gives 0x3.
        for (String strFlag : strFlagArray) {
            String code = strFlag.trim();
            if ("HIDE_ON_CONFIRM".equalsIgnoreCase(code)) {
                flagsMask |= 0x1;
            } else if ("HIDE_ON_PRINT".equalsIgnoreCase(code)) {
                flagsMask |= 0x2;
            } else if ("HIDE_ON_SERVER".equalsIgnoreCase(code)) {
                flagsMask |= 0x4;
            } else if ("USE_CONTACTS".equalsIgnoreCase(code)) {
                flagsMask |= 0x10;
            } else if ("VALIDATE_BY_CAPACITY".equalsIgnoreCase(code)) {
                flagsMask |= 0x20;
            } else if ("HIDE_FROM_EXTERNAL".equalsIgnoreCase(code)) {
                flagsMask |= 0x100;
            } else if ("HIDE_ON_FRONTEND".equalsIgnoreCase(code)) {
                flagsMask |= 0x200;
            } else if ("MASKED".equalsIgnoreCase(code)) {
                flagsMask |= 0x800;
            } else if ("FLAG_VALUE_IS_UNCHANGED".equalsIgnoreCase(code)) {
                flagsMask |= 0x400;
            } else if ("FLAG_MASK_IN_LOGS".equalsIgnoreCase(code)) {
                flagsMask |= 0x800;
            } else if ("FLAG_IMAGE_URL".equalsIgnoreCase(code)) {
                flagsMask |= 0x1000;
            } else if ("FLAG_EXTERNAL_URL".equalsIgnoreCase(code)) {
                flagsMask |= 0x2000;
            } else if ("FLAG_USE_CONTACTS".equalsIgnoreCase(code)) {
                flagsMask |= 0x10;
            }
        }

        return flagsMask;
    }

    /**
     * Falls back to the message attribute when title is absent, so the result is null only when
     * both are missing.
     */
    protected String getTitle(Element element) {
        String title = getAttribute(element, "title");
        if (title == null) {
            title = getMessage(element);
        }
        return title;
    }

    /**
     * Finds each quoted "$terminal_home/..." path and replaces the unquoted path text with a file
     * URI built from the home path plus the rest of the path, e.g. home "/opt/t" and
     * "$terminal_home/img/a.png" become a file URI for /opt/t/img/a.png.
     */
    public static String processPaths(String source) {
        String result = source;
        final String regex = "\\\"\\s*(\\$terminal_home(\\/.*?))\\s*\\\"";
        // The matcher keeps scanning the original string while replacements go into result;
        // String.replace swaps every occurrence of the matched text, including unquoted copies.
        final Matcher m = Pattern.compile(regex).matcher(result);
        String homePath = RuntimeConfiguration.getInstance().getHomePath();
        while (m.find()) {
            result = result.replace(m.group(1),
                    new java.io.File(homePath + m.group(2)).toURI().toString());
        }
        return result;
    }

    protected Map<SoftwareType, String> getHelp(Element element) {
        return getHelp(element, "help");
    }

    /**
     * Builds a map from software type to help text out of every child named attrName; a later
     * child with the same type overwrites an earlier one.
     */
    protected Map<SoftwareType, String> getHelp(Element element, String attrName) {
        List<Element> helps = getElements(element, attrName);
        Map<SoftwareType, String> map = new EnumMap<SoftwareType, String>(SoftwareType.class);
        for (Element help : helps) {
            String strTypes = getAttribute(help, "types");
            //Позволяет вписывать несколько тегов с типами
            String text = help.getTextContent().
                    trim().
                    replaceAll("\n|\t", "").
                    replace("\\n", "\n");
            // A help element with no types attribute is stored under SoftwareType.Any.
            if (strTypes != null) {
                for (SoftwareType type : parseTypes(strTypes)) {
                    map.put(type, processPaths(text));
                }
            } else {
                map.put(SoftwareType.Any, processPaths(text));
            }
        }
        return map;
    }

    /**
     * True when any bit of mask is set in value; all masks passed here are positive.
     */
    private boolean hasBit(int value, int mask) {
        return (value & mask) > 0;
    }

    /**
     * Reads types as either one hex number or a "|" separated list of names; null gives an empty
     * list.
     */
    private List<SoftwareType> parseTypes(String strTypes) {
        List<SoftwareType> types = new ArrayList<SoftwareType>();
        if (strTypes == null) {
            return types;
        }
        String[] strTypesArray = strTypes.split("\\|");
        // For a hex number only the first matching bit in the chain is used, so "5" yields just
        // Terminal, and "0" or "2" yield an empty list.
        if (strTypesArray.length == 1) {
            try {
                int intType = Integer.parseInt(strTypes, 16);
                if (hasBit(intType, 1)) {
                    types.add(SoftwareType.Terminal);
                } else if (hasBit(intType, 4)) {
                    types.add(SoftwareType.Keeper);
                } else if (hasBit(intType, 8)) {
                    types.add(SoftwareType.Keeper_Android);
                } else if (hasBit(intType, 16)) {
                    types.add(SoftwareType.Keeper_Ios);
                } else if (hasBit(intType, 32)) {
                    types.add(SoftwareType.Keeper_Web);
                } else if (hasBit(intType, 64)) {
                    types.add(SoftwareType.Mobile_Android);
                } else if (hasBit(intType, 128)) {
                    types.add(SoftwareType.Mobile_Ios);
                }
                return types;
            } catch (NumberFormatException e) {
            }
        }
        // Names are trimmed and case-insensitive; RMA can only be chosen by name because no bit
        // maps to it, and unknown names are skipped.
        for (String strType : strTypesArray) {
            String code = strType.trim();
            if ("TERMINAL".equalsIgnoreCase(code)) {
                types.add(SoftwareType.Terminal);
            } else if ("KEEPER".equalsIgnoreCase(code)) {
                types.add(SoftwareType.Keeper);
            } else if ("RMA".equalsIgnoreCase(code)) {
                types.add(SoftwareType.RMA);
            } else if ("KEEPER-IOS".equalsIgnoreCase(code)) {
                types.add(SoftwareType.Keeper_Ios);
            } else if ("KEEPER-ANDROID".equalsIgnoreCase(code)) {
                types.add(SoftwareType.Keeper_Android);
            } else if ("KEEPER-WEB".equalsIgnoreCase(code)) {
                types.add(SoftwareType.Keeper_Web);
            } else if ("MOBILE-ANDROID".equalsIgnoreCase(code)) {
                types.add(SoftwareType.Mobile_Android);
            } else if ("MOBILE-IOS".equalsIgnoreCase(code)) {
                types.add(SoftwareType.Mobile_Ios);
            }
        }
        return types;
    }

    protected String getHelpId(Element element) {
        Element e = getElement(element, "help");
        return getAttribute(e, "id");
    }

    /**
     * Missing group-id gives 0; a non-numeric value throws NumberFormatException from parseInt,
     * not ParseException.
     */
    protected int getGroupId(Element element) {
        String strid = getAttribute(element, "group-id");

        return strid != null ? Integer.parseInt(strid) : 0;
    }

    /**
     * Same rule as getGroupId: absent width is 0, bad text throws NumberFormatException.
     */
    protected int getWidth(Element element) {
        String strid = getAttribute(element, "width");

        return strid != null ? Integer.parseInt(strid) : 0;
    }

    /**
     * Copies the common attributes of an element into the field; title falls back to message
     * through getTitle.
     */
    protected void prefillField(IdentityField f,
            Element element) throws ParseException {
        f.setHelpSoftwareTypeMap(getHelp(element));
        f.setHelpId(getHelpId(element));
        f.setId(getAttribute(element, "name"));

        f.setTitle(getTitle(element));
        f.setTitleId(getAttribute(element, "title-id"));
        f.setMessage(getMessage(element));
        f.setMessageId(getAttribute(element, "message-id"));

        f.setOnTop(getAttribute(element, "on-top"));
        f.setGroupId(getGroupId(element));
        f.setWidth(getWidth(element));
    }

    /**
     * Returns null for a null validator; otherwise checks whether the id1 or id2 field must reject
     * empty input.
     */
    protected Validator checkValidator(Validator validator,
            String name, int params) throws ParseException {

        if (validator == null) {
            return null;
        }

        // Flag 16 in params applies to id1 and flag 32 to id2.
        boolean changeId1 = (ParserParams.hasFlag(params, 16)
                && "id1".equals(name));
        boolean changeId2 = (ParserParams.hasFlag(params, 32)
                && "id2".equals(name));

        // Only a validator that accepts "" gets wrapped: AndValidator with NotEmptyValidator in
        // front makes an empty value fail while keeping the original check.
        if ((changeId1 || changeId2) && validator.validate("")) {
            validator = new AndValidator(new NotEmptyValidator(), validator);
        }
        return validator;
    }

    /**
     * max-len is read with Integer.parseInt, so a non-numeric value throws NumberFormatException.
     */
    protected int getMaxLen(Element element, String name, int params)
            throws ParseException {
        int len = Integer.parseInt(getAttribute(element, "max-len"));
        // Исключаем для полю "id1" и "id2" значения > MAX_ID_LEN символов.
        if (len > MAX_ID_LEN) {
            if ("id1".equals(name)) {
                if (ParserParams.hasFlag(params, 64)) {
                    throw (new ParseException("Value 'id1' > "
                            + MAX_ID_LEN + " symbols"));
                } else {
                    len = MAX_ID_LEN;
                }
            } else if ("id2".equals(name)) {
                if (ParserParams.hasFlag(params, 128)) {
                    throw (new ParseException("Value 'id2' > "
                            + MAX_ID_LEN + " symbols"));
                } else {
                    len = MAX_ID_LEN;
                }
            }
        }

        return len;
    }

    /**
     * Applies the same 40-character rule to selector values of the id1 and id2 fields, changing
     * the items in place; other names return at once.
     */
    protected void checkItemStore(ItemsStore sds, String name,
            int params) throws ParseException {
        // Обрезка значений
        if (!("id1".equals(name) || "id2".equals(name))) {
            return;
        }
        for (SelectorItem it : sds.getItems()) {
            String value = it.getValue();
            // Without the matching flag an over-long value keeps its first 40 characters; with
            // flag 64 for id1 or 128 for id2 the first such value throws.
            if (value.length() > MAX_ID_LEN) {
                if ("id1".equals(name)) {
                    if (ParserParams.hasFlag(params, 64)) {
                        throw (new ParseException("Selector item value > "
                                + MAX_ID_LEN + " symbols"));
                    } else {
                        it.setValue(value.substring(0, MAX_ID_LEN));
                    }
                }
                if ("id2".equals(name)) {
                    if (ParserParams.hasFlag(params, 128)) {
                        throw (new ParseException("Selector item value > "
                                + MAX_ID_LEN + " symbols"));
                    } else {
                        it.setValue(value.substring(0, MAX_ID_LEN));
                    }
                }
            }
        }
    }

    /**
     * All three bounds must be null or short relative values to get a RelativeDateRange, e.g.
     * "-7d", "0", "30"; if any one is not, all are parsed with format, so mixing "-7d" with a
     * formatted date throws java.text.ParseException.
     */
    protected DateRange createDateRange(String from, String to,
            String def, String format) throws java.text.ParseException {
        if (checkIntValue(from)
                && checkIntValue(to)
                && checkIntValue(def)) {
            return new RelativeDateRange(getIntValue(from),
                    getIntValue(to),
                    getIntValue(def));
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            return new AbsoluteDateRange(getDateValue(from, sdf),
                    getDateValue(to, sdf),
                    getDateValue(def, sdf));
        }
    }

    /**
     * Lowercases and reads a trailing m as months, y as years, and d or no suffix as days: "-3m"
     * becomes -3 with Calendar.MONTH; null stays null.
     */
    private RelativeRangeValue getIntValue(String value) {
        RelativeRangeValue rrv = null;
        if (value != null) {
            value = value.toLowerCase();
            if (value.endsWith("m")) {
                value = value.substring(0, value.length() - 1);
                int num = Integer.parseInt(value);
                rrv = new RelativeRangeValue(num, Calendar.MONTH);
            } else if (value.endsWith("y")) {
                value = value.substring(0, value.length() - 1);
                int num = Integer.parseInt(value);
                rrv = new RelativeRangeValue(num, Calendar.YEAR);
            } else {
                if (value.endsWith("d")) {
                    value = value.substring(0, value.length() - 1);
                }
                int num = Integer.parseInt(value);
                rrv = new RelativeRangeValue(num, Calendar.DATE);
            }
        }
        return rrv;
    }

    /**
     * Null counts as valid, so an open bound does not force the absolute branch; numbers are
     * limited to one to three digits, with an optional sign and unit letter.
     */
    private boolean checkIntValue(String value) {
        return (value == null)
                || (value.matches("-?\\d{1,3}[d|m|y|D|M|Y]?"));
    }

    /**
     * Null bounds stay null dates; otherwise the text must fit the SimpleDateFormat pattern.
     */
    private Date getDateValue(String value, SimpleDateFormat sdf)
            throws java.text.ParseException {
        return (value == null) ? null : sdf.parse(value);
    }

    /**
     * Returns null, not an empty map, when there is no prefill-items child; items are keyed by
     * their from attribute, and a repeated from keeps the last item.
     */
    protected Map<String, PrefillItem> loadPrefillItems(Element element) {
        Element pr = getElement(element, "prefill-items");
        Map<String, PrefillItem> prefill = null;
        if (pr != null) {
            prefill = new HashMap<String, PrefillItem>();

            for (Element item : getElements(pr, "item")) {
                prefill.put(getAttribute(item, "from"),
                        new PrefillItem(
                        getAttribute(item, "to"),
                        getAttribute(item, "title")));
            }
        }
        return prefill;
    }

    /**
     * PORTRAIT gives 1, LANDSCAPE gives 2 (both case-insensitive), and anything else, including a
     * missing attribute, gives 0.
     */
    protected int getOrientation(Element element) {
        String attribute = getAttribute(element, "orientation");
        return "PORTRAIT".equalsIgnoreCase(attribute)
                ? 1
                : "LANDSCAPE".equalsIgnoreCase(attribute)
                ? 2
                : 0;
    }

    /**
     * Serializes the node to XML and prints it to standard output; a transform error prints only
     * its message and nothing is returned or thrown.
     */
    protected static void toString(Node el) {
        DOMSource domSource = new DOMSource(el);
        TransformerFactory tf = TransformerFactory.newInstance();
        Transformer transformer;
        try {
            transformer = tf.newTransformer();
            StringWriter sw = new StringWriter();
            StreamResult sr = new StreamResult(sw);
            transformer.transform(domSource, sr);
            System.out.println(sw.toString());
        } catch (TransformerException e) {
            System.out.println(e.getMessage());
        }
    }
}
