/*
 * Turns XML form definitions into Form objects. A source can be a file (plain, gzip, or decrypted
 * and then gunzipped), a stream or a string. Each source is parsed into a DOM, XPath finds every
 * element whose local name is form, and loadFormFromElements converts each selected element,
 * passing screen-level parsing to FormParserHelper. A single lookup needs exactly one form with a
 * matching service-id, while the bulk loaders key every form by its numeric service-id. The static
 * params mask and rowParamsMap are shared by all instances; row parsing fills the map, and it is
 * attached to each built form.
 */
package ru.torteza.parser.uni.v2;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import ru.torteza.input.model.RowParams;
import ru.torteza.input.model.advanced.PaymentParams;
import ru.torteza.input.model.advanced.configuration.RuntimeConfiguration;
import ru.torteza.input.model.field.ScreenSequence;
import ru.torteza.input.model.form.Form;
import ru.torteza.input.model.screen.ButtonInit;
import ru.torteza.input.model.screen.description.SumScreenDescription;
import ru.torteza.parser.BaseElementParser;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.decrypt.DecryptUtils;
import ru.torteza.parser.uni.FormParser;

public class FormParserW3C extends BaseElementParser implements FormParser{

    /*
     * Параметры (битовая маска):
     *           100000000(256) - Отключить использование XInclude-функциональность javax.xml.parsers.DocumentBuilderFactory (true).
     */
    private static volatile int params = 0b10000;

    /**
     * Writes the static mask, so a value set through any instance applies to every parser in the
     * process, and volatile makes it visible to other threads. Only bit 256 is read here: when it
     * is clear, createDocumentBuilder turns XInclude on. The initial 0b10000 (16) leaves that bit
     * clear, so XInclude is active by default, while 256 or 272 turns it off.
     */
    @Override
    public void setParams(int params) {
        this.params = params;
    }

    public static int getParams() {
        return params;
    }

    /**
     * Row layout parameters keyed by row id, shared by every parser instance. RowFieldParser adds
     * an entry for each row it parses, and loadFormFromElements passes this same map to each form
     * it builds.
     */
    private static final Map<String, RowParams> rowParamsMap = new HashMap<String, RowParams>();

    /**
     * Returns the live map rather than a snapshot, so RowFieldParser writes into it directly
     * through this getter.
     */
    @Deprecated
    public static Map<String, RowParams> getRowParamsMap() {
        return rowParamsMap;
    }

    /**
     * Opens the file through getInputStream, which picks decryption and decompression from the
     * file suffix, then selects the single form for serviceId; I/O errors while opening become
     * ParseException.
     */
    @Override
    public Form getForm(File file, String serviceId, File resourceDir) throws ParseException {
        try {
            return readForm(getInputStream(file), serviceId, resourceDir);
        } catch (IOException ex) {
            throw new ParseException(ex);
        }
    }

    @Override
    public Form getForm(InputStream source, String serviceId, File resourceDir) throws ParseException {
        return readForm(source, serviceId, resourceDir);
    }

    @Override
    public Form getForm(String source, String serviceId, File resourceDir) throws ParseException {
        // The string is turned into bytes with the platform default charset and then parsed like
        // any other stream.
        return readForm(new ByteArrayInputStream(source.getBytes()), serviceId, resourceDir);
    }

    /**
     * Lists the service-id of every form element in document order, duplicates included. Each
     * value goes through Integer.parseInt, so a non-numeric id throws NumberFormatException, which
     * is not wrapped in ParseException.
     */
    public List<Integer> getServices(File file) throws ParseException {
        List<Integer> result = new ArrayList<Integer>();
        try {
            NodeList nl = execXPath(getDocument(getInputStream(file)), "//*[local-name() = 'form']");
            for (int i = 0; i < nl.getLength(); i++) {
                String serviceId = ((Element) nl.item(i)).getAttribute("service-id");
                result.add(Integer.parseInt(serviceId));
            }
            return result;
        } catch (XPathExpressionException ex) {
            throw new ParseException(ex);
        } catch (IOException ex) {
            throw new ParseException(ex);
        }
    }

    /**
     * Exactly one form must carry the requested service-id. None gives "Form not found", and two
     * forms with service-id 42 give "Too many forms found. Count=2". A form element without the
     * attribute never matches.
     */
    private Form readForm(InputStream stream, String serviceId, File resourceDir) throws ParseException {
        try {
            Document document = getDocument(stream);
            NodeList nl = execXPath(document, "//*[local-name() = 'form']");
            // service id is matched in code instead of being spliced into the XPath expression
            List<Element> found = new ArrayList<Element>();
            for (int i = 0; i < nl.getLength(); i++) {
                Element el = (Element) nl.item(i);
                if (el.hasAttribute("service-id") && el.getAttribute("service-id").equals(String.valueOf(serviceId))) {
                    found.add(el);
                }
            }
            Form form;
            switch (found.size()) {
                case 0:
                    throw new ParseException("Form not found");
                case 1:
                    form = loadFormFromElements(found.get(0), resourceDir);
                    break;
                default:
                    throw new ParseException("Too many forms found. Count=" + found.size() + ". Service id" + serviceId);
            }
            return form;
        } catch (XPathExpressionException th) {
            throw new ParseException(th);
        }
    }

    /**
     * Parses the whole stream into a DOM with a freshly configured builder, folding configuration,
     * XML syntax and read errors into ParseException.
     */
    private static Document getDocument(InputStream source) throws ParseException {
        try {
            return createDocumentBuilder().parse(source);
        } catch (ParserConfigurationException ex) {
            throw new ParseException(ex);
        } catch (SAXException ex) {
            throw new ParseException(ex);
        } catch (IOException ex) {
            throw new ParseException(ex);
        }
    }

    /**
     * Chooses the decoding chain from the absolute path suffix, compared case-sensitively.
     * "forms.enc" is decrypted with the password from RuntimeConfiguration and then gunzipped,
     * "forms.gz" is only gunzipped, and any other name is read as is. An .enc file must therefore
     * hold gzip data after decryption. The result is always buffered.
     */
    private InputStream getInputStream(File file) throws IOException {
        InputStream fis;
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
     * The GZIPInputStream constructor reads the gzip header at once. If that fails, the underlying
     * stream is closed before the exception is rethrown, because the caller never receives a
     * handle to it.
     */
    private GZIPInputStream openGZIPInputStream(InputStream stream) throws IOException {
        try {
            return new GZIPInputStream(stream);
        } catch (IOException ex) {
            stream.close();
            throw ex;
        }
    }

    /**
     * Builds a new factory on every call; the method is static and synchronized, so builders are
     * created one at a time. Feature calls are wrapped because a parser implementation may reject
     * them, and any such failure is ignored so parsing still proceeds.
     */
    private static synchronized DocumentBuilder createDocumentBuilder() throws ParserConfigurationException {
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        // external entities are not resolved
        try {
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (Throwable e) {
        }
        // XInclude is enabled only when bit 256 of params is clear. Turning off fixup-base-uris
        // stops xml:base attributes from being added to included elements, so included content
        // keeps the same attributes as inline content.
        if ((params & 256) == 0) {
            try {
                dbFactory.setXIncludeAware(true);
                dbFactory.setFeature("http://apache.org/xml/features/xinclude/fixup-base-uris", false);
            } catch (Throwable e) {
            }
        }
        // Namespace awareness makes local-name() return "form" even for prefixed elements, so the
        // XPath queries find forms with or without a namespace.
        dbFactory.setNamespaceAware(true);
        return dbFactory.newDocumentBuilder();
    }

    @Override
    public Map<Integer, Form> loadAllForms(File formFile, File resourceDir) throws ParseException {
        try {
            return readForm(getInputStream(formFile), resourceDir);
        } catch (IOException ex) {
            throw new ParseException(ex);
        }
    }

    @Override
    public Map<Integer, Form> loadAllFormsFromDir(File formsDir, File resourceDir) throws ParseException {
        try {
            Map<Integer, Form> allForms = new HashMap<Integer, Form>();
            for (File formFile : getFiles(formsDir)) {
                allForms.putAll(readForm(new FileInputStream(formFile), resourceDir));
            }
            return allForms;
        } catch (IOException ex) {
            throw new ParseException(ex);
        }
    }

    /**
     * Accepts only regular files named forms.xml in any letter case, or names of one to four
     * digits or lowercase x followed by .xml, such as 7.xml, 105.xml or 1xx.xml. Names like
     * 12345.xml and 12.XML are rejected. The sort compares names case-sensitively, in reverse
     * order.
     */
    private List<File> getFiles(File formsFolder) {
        File[] array = formsFolder.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                String name = file.getName();
                return file.isFile() && ("forms.xml".equalsIgnoreCase(name) || name.matches("[0-9x]{1,4}\\.xml"));
            }
        });
        Arrays.sort(array, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                return o2.getName().compareTo(o1.getName());
            }
        });
        return Arrays.asList(array);
    }

    /**
     * Builds every form element in the document, and an empty result is an error. Each form is
     * keyed by Integer.parseInt of its service-id, so a later form with the same id in one
     * document replaces an earlier one, and a non-numeric id throws NumberFormatException.
     */
    private Map<Integer, Form> readForm(InputStream stream, File resourceDir) throws ParseException {
        try {
            Document document = getDocument(stream);
            String xpath = "//*[local-name() = 'form']";
            NodeList nl = execXPath(document, xpath);
            if (nl.getLength() == 0) {
                throw new ParseException("Form not found");
            } else {
                Map<Integer, Form> forms = new HashMap<Integer, Form>();
                for (int i = 0; i < nl.getLength(); i++) {
                    Element elForm = (Element) nl.item(i);
                    Form form = loadFormFromElements(elForm, resourceDir);
                    String serviceId = elForm.getAttribute("service-id");
                    forms.put(Integer.parseInt(serviceId), form);
                }
                return forms;
            }
        } catch (XPathExpressionException th) {
            throw new ParseException(th);
        }
    }

    /**
     * Assembles one Form from the form element's attributes and the screen sequence built by
     * FormParserHelper.parceLayer. Any exception, checked or not, becomes ParseException.
     */
    private Form loadFormFromElements(Element elForm, File resourceDir) throws ParseException {
        try {
            FormParserContext parserContext = new FormParserContext();
            parserContext.setResourceDir(resourceDir);
            
            List<String> paramList = new ArrayList<String>();
            String redirectParamsAttr = getAttribute(elForm, "redirect-params");
            // redirect-params is a comma list with each name trimmed: " a, b ,c" gives [a, b, c].
            // A missing or blank attribute leaves the list empty, but it is still set on the
            // context before the screens are parsed.
            if (redirectParamsAttr != null && !redirectParamsAttr.trim().isEmpty()) {
                String[] paramNames = redirectParamsAttr.trim().split(",");
                for (String param : paramNames) {
                    paramList.add(param.trim());
                }
            }
            parserContext.setRedirectParams(paramList);
            String attrChangeNumber = getAttribute(elForm, "chnum-name");
            String attrConfirmSound = getAttribute(elForm, "confirm-sound");
            ScreenSequence sequence = FormParserHelper.parceLayer(parserContext, elForm);
            Element dem = getElement(elForm, "send-request");
            String demandMessage = getAttribute(dem, "message");
            String sumScreen = getAttribute(elForm, "sum");
            String sumScreenElement = getAttribute(elForm, "sum-view");
            String confirmScreen = getAttribute(elForm, "confirm-screen");
            SumScreenDescription ssd = new SumScreenDescription();
            // Without sum, the summary screen type is "sum"; without sum-view, both its title and
            // screen title default to "id1".
            ssd.setType(sumScreen == null ? "sum" : sumScreen);
            ssd.setTitle(sumScreenElement == null ? "id1" : sumScreenElement);
            ssd.setScreenTitle(sumScreenElement == null ? "id1" : sumScreenElement);
            Map<String, ButtonInit> buttons = new HashMap<String, ButtonInit>();
            // The summary screen always gets next, cbc, prev and exit buttons, each created with a
            // null argument.
            buttons.put("next", new ButtonInit(null));
            buttons.put("cbc", new ButtonInit(null));
            buttons.put("prev", new ButtonInit(null));
            buttons.put("exit", new ButtonInit(null));
            ssd.setButtons(buttons);
            // Sum limits are passed to Form as raw strings, unparsed and possibly null.
            String minSumLimit = getAttribute(elForm, "min-sum-limit");
            String maxSumLimit = getAttribute(elForm, "max-sum-limit");
            PaymentParams paymentParams = new PaymentParams();
            String singleCheck = getAttribute(elForm, "single-check");
            // Boolean.parseBoolean yields true only for "true" in any letter case; an absent
            // attribute gives false.
            paymentParams.setSingleCheck(Boolean.parseBoolean(singleCheck));
            String allowReturn = getAttribute(elForm, "allow-return");
            paymentParams.setAllowReturn(Boolean.parseBoolean(allowReturn));
            Form form = new Form(sequence, demandMessage, ssd, confirmScreen, minSumLimit, maxSumLimit, paymentParams);
            form.setPrefillItem(loadPrefillItems(elForm));
            form.setConfirmSound(attrConfirmSound);
            form.setChangeNumber(attrChangeNumber);
            // The form receives the shared row map, or null while no row has been registered.
            form.setRowParams(rowParamsMap.isEmpty() ? null : rowParamsMap);
            return form;
        } catch (Exception th) {
            throw new ParseException(th);
        }
    }

    /**
     * Creates a new XPath object per call, and the method is synchronized, so evaluations run one
     * at a time across all instances. The result is a node set in document order.
     */
    private static synchronized NodeList execXPath(Document doc, String xpath) throws XPathExpressionException {
        XPath xPath = XPathFactory.newInstance().newXPath();
        return (NodeList) xPath.evaluate(xpath, doc, XPathConstants.NODESET);
    }
}
