/*
 * Turns a scenario XML document, given as a file or a string, into a Scenario. Both parse methods
 * build a DOM with createDocumentBuilder, whose XInclude handling depends on the shared static
 * params value. They then hand the root element to parseDomElement. That method reads the root
 * attributes and an optional payment-params element. It sends each screen element to a
 * ScreenParser from the static screensMap, falling back to the "default" entry, and those parsers
 * record feature bits in one ParserContext that is read only after all screens are parsed. Files
 * ending in .enc are decrypted and gunzipped, .gz files are gunzipped, and other files are read
 * directly.
 */
package ru.torteza.parser.adv.v2;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import ru.torteza.input.model.RowParams;
import ru.torteza.input.model.advanced.AdvancedScreenDescription;
import ru.torteza.input.model.advanced.PaymentParams;
import ru.torteza.input.model.advanced.Scenario;
import ru.torteza.input.model.advanced.configuration.RuntimeConfiguration;
import ru.torteza.parser.BaseElementParser;
import ru.torteza.parser.ParseElementSearcher;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.adv.ScenarioParser;
import ru.torteza.parser.adv.v2.actions.ParseAction;
import ru.torteza.parser.adv.v2.fields.FieldParser;
import ru.torteza.parser.adv.v2.screens.ScreenParser;
import ru.torteza.parser.decrypt.DecryptUtils;

public class ScenarioParserW3C extends BaseElementParser implements ScenarioParser {
    public static final long serialVersionUID = 0L;
    /**
     * Shared by every instance. Nothing in this class adds entries, and parseDomElement gives it
     * to the Scenario only when it is non-empty, passing null otherwise.
     */
    private static final Map<String, RowParams> rowParamsMap = new HashMap<>();
    /**
     * Built once at class initialization from ParseElementSearcher and shared by all instances and
     * threads; the getters return these same map objects.
     */
    private static final Map<String, ScreenParser> screensMap = ParseElementSearcher.getAllScreens();
    private static final Map<String, ParseAction> actionsMap = ParseElementSearcher.getAllActions();
    private static final Map<String, FieldParser> fieldsMap = ParseElementSearcher.getAllFields();

    /**
     * Bit 0x100 turns XInclude off in createDocumentBuilder. The field is volatile so that a value
     * written by setParams is seen by parses on other threads.
     */
    private static volatile int params = 16;

    public static Map<String, ScreenParser> getScreensMap() {
        return screensMap;
    }

    public static Map<String, ParseAction> getActionsMap() {
        return actionsMap;
    }

    public static Map<String, FieldParser> getFieldsMap() {
        return fieldsMap;
    }

    public static Map<String, RowParams> getRowParamsMap() {
        return rowParamsMap;
    }

    @Override
    public void setParams(int params) {
        // Although this is an instance method, it writes the static field, so it changes the
        // parsing mode for every instance and every later parse.
        ScenarioParserW3C.params = params;
    }

    public static int getParams() {
        return params;
    }

    @Override
    public Scenario parse(File file) throws ParseException {
        // Thrown here so that a null file fails before getDocument calls file.toURI.
        if (file == null) {
            throw new NullPointerException("File is null");
        }
        Document doc = getDocument(file);
        // Merges adjacent text nodes and drops empty ones across the whole tree before any screen
        // parser reads it.
        doc.getDocumentElement().normalize();
        Element el = doc.getDocumentElement();
        return parseDomElement(el, file);
    }

    @Override
    public Scenario parse(String document) throws ParseException {
        Document doc = getDocument(document);
        doc.getDocumentElement().normalize();
        Element el = doc.getDocumentElement();
        // No file is passed, so the ScreenParserImpl built for this scenario has no slave file to
        // load and returns an empty map.
        return parseDomElement(el, null);
    }

    private Scenario parseDomElement(Element el, File file) throws ParseException {
        // begin is the only root attribute that must be present; the other begin-* attributes and
        // scard-handler may be null.
        String begin = getAttribute(el, "begin");
        if (begin == null) {
            throw new ParseException("The startup screen is not set");
        }
        String beginProcess = getAttribute(el, "begin-process");
        String beginEdit = getAttribute(el, "begin-edit");
        String beginTemplate = getAttribute(el, "begin-template");
        String beginTemplateEdit = getAttribute(el, "begin-template-edit");
        String cardHandler = getAttribute(el, "scard-handler");

        String attrChangeNumber = getAttribute(el, "chnum-name");
        String changeNumber;
        // The chnum-name attribute defaults to "chnum" when absent.
        if (attrChangeNumber != null) {
            changeNumber = attrChangeNumber;
        } else {
            changeNumber = "chnum";
        }

        ParserContext context = new ParserContext();

        NodeList payParams = el.getElementsByTagName("payment-params");
        PaymentParams paymentParams = null;
        // getElementsByTagName searches all descendants. The payment parameters are read only when
        // exactly one payment-params element exists, so zero or several of them leave
        // paymentParams null. Boolean.parseBoolean turns an absent value, or any value other than
        // "true" in some case, into false.
        if (payParams.getLength() == 1) {
            Element scenParams = (Element) payParams.item(0);
            paymentParams = new PaymentParams();
            paymentParams.setKey(getAttribute(scenParams, "key"));
            paymentParams.setDistributionType(getAttribute(scenParams, "distribution-type"));
            String singleCheck = getAttribute(scenParams, "single-check");
            paymentParams.setSingleCheck(Boolean.parseBoolean(singleCheck));
            String firstParam = getAttribute(scenParams, "first-params-context");
            paymentParams.setFirstParamsContext(Boolean.parseBoolean(firstParam));
            String allowReturn = getAttribute(scenParams, "allow-return");
            paymentParams.setAllowReturn(Boolean.parseBoolean(allowReturn));
        }

        // Matches screen elements nested at any depth, not only direct children of the root.
        NodeList screen = el.getElementsByTagName("screen");
        if (screen.getLength() == 0) {
            throw new ParseException("Screens were not found");
        }

        Map<String, AdvancedScreenDescription> screens = new HashMap<>();
        ScreenParser screenParser;
        for (int i = 0; i < screen.getLength(); i++) {
            Element item = (Element) screen.item(i);
            String name = getValidScreenName(item.getAttribute("type"));
            // The lookup uses the normalized type, so type="Payment/Step" looks up "payment". An
            // unknown type falls back to the "default" parser, and parsing fails only if that
            // entry is missing too.
            screenParser = screensMap.get(name);
            if (screenParser == null) {
                screenParser = screensMap.get("default");
            }
            if (screenParser == null) {
                throw new ParseException("Unknown type screen: " + name);
            }
            AdvancedScreenDescription asd = screenParser.parse(item, context);
            // A screen parser may return null to skip a screen. Otherwise the screen's id must be
            // unique, and a repeated id aborts the whole parse.
            if (asd != null) {
                if (screens.get(asd.getDescription().getId()) != null) {
                    throw new ParseException("Duplicated IDs screens: " + asd.getDescription().getId());
                }
                screens.put(asd.getDescription().getId(), asd);
            }
        }
        // Read after the loop because screen parsers add bits to context while they run. A value
        // that is not all digits, such as "-1" or "0x10", counts as 0, so features="12" with
        // context bits 1 gives 13. check-features falls back to -1. A digit string beyond int
        // range makes parseInt throw NumberFormatException.
        String feats = getAttribute(el, "features");
        String cFeats = getAttribute(el, "check-features");
        int features = (feats != null && feats.matches("\\d+") ? Integer.parseInt(feats) : 0)
                | context.getFeatures();
        int checkFeatures = cFeats != null && cFeats.matches("\\d+") ? Integer.parseInt(cFeats) : -1;

        // The ScreenParserImpl keeps this parser and the source file so that the slave scenario
        // can be parsed later, on demand.
        return new Scenario(begin, beginProcess, beginEdit, cardHandler, changeNumber, screens, paymentParams,
                loadPrefillItems(el), features, checkFeatures,
                new ScreenParserImpl(this, file),
                beginTemplate,
                rowParamsMap.isEmpty() ? null : rowParamsMap,
                beginTemplateEdit
        );
    }

    /**
     * Keeps the part before the first '/' when that '/' is not at position 0, then lower-cases it:
     * "Payment/Step" gives "payment", while "/x" stays "/x". An empty type is rejected; DOM
     * getAttribute returns an empty type for a missing attribute.
     */
    private static String getValidScreenName(String name) throws ParseException {
        if (name == null || name.isEmpty()) {
            throw new ParseException("Screen name not specified.");
        }
        final int index = name.indexOf('/');
        return (index > 0 ? name.substring(0, index) : name).toLowerCase();
    }

    private static Document getDocument(File file) throws ParseException {
        try {
            // The file URI is passed as the system ID so that relative references, such as
            // XInclude hrefs, resolve against the file's location.
            return createDocumentBuilder().parse(getInputStream(file), file.toURI().toString());
        } catch (SAXException ex) {
            throw new ParseException(ex);
        } catch (IOException ex) {
            throw new ParseException(ex);
        } catch (ParserConfigurationException ex) {
            throw new ParseException(ex);
        }
    }

    private static Document getDocument(String string) throws ParseException {
        try {
            // The string is encoded as UTF-8 bytes and no system ID is given, so relative
            // references have no base location.
            return createDocumentBuilder().parse(new ByteArrayInputStream(string.getBytes("UTF-8")));
        } catch (SAXException ex) {
            throw new ParseException(ex);
        } catch (IOException ex) {
            throw new ParseException(ex);
        } catch (ParserConfigurationException ex) {
            throw new ParseException(ex);
        }
    }

    private static InputStream getInputStream(File file) throws IOException {
        InputStream fis;
        // Suffixes are checked case-sensitively on the absolute path. .enc files are decrypted
        // with the configured password and then gunzipped, and .gz files are only gunzipped.
        if (file.getAbsolutePath().endsWith(".enc")) {
            String password = RuntimeConfiguration.getInstance().getPassword();
            fis = openGZIPInputStream(DecryptUtils.decrypt(file, password));
        } else if (file.getAbsolutePath().endsWith(".gz")) {
            fis = openGZIPInputStream(new FileInputStream(file));
        } else {
            fis = new FileInputStream(file);
        }
        return new BufferedInputStream(fis);
    }

    /**
     * The GZIPInputStream constructor reads the gzip header. If that fails, the underlying stream
     * is closed here before the exception is rethrown, because no caller holds a reference to it.
     */
    private static GZIPInputStream openGZIPInputStream(InputStream stream) throws IOException {
        try {
            return new GZIPInputStream(stream);
        } catch (IOException ex) {
            stream.close();
            throw ex;
        }
    }

    private static DocumentBuilder createDocumentBuilder() throws ParserConfigurationException {
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        // XInclude is enabled unless bit 0x100 of params is set. With fixup-base-uris off,
        // included elements get no xml:base attributes. Any failure in this block is swallowed and
        // parsing continues without XInclude.
        if ((params & 0x100) == 0) {
            try {
                dbFactory.setXIncludeAware(true);
                dbFactory.setFeature("http://apache.org/xml/features/xinclude/fixup-base-uris", false);
            } catch (Throwable e) {
                // XInclude is not supported by this parser; continue without it
            }
        }
        // These three settings stop external general entities, external parameter entities and
        // external DTDs from being loaded. They are not guarded, so a factory that rejects one
        // throws ParserConfigurationException, which getDocument wraps in ParseException.
        dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        // Namespace awareness is needed for the parser to recognise XInclude elements by their
        // namespace.
        dbFactory.setNamespaceAware(true);
        return dbFactory.newDocumentBuilder();
    }

}
