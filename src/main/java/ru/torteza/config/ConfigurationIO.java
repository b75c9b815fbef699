/*
 * Saves a list of sections to one XML file and restores them from it. update builds a fresh
 * document under a root element. It places each section's node either directly under the root or
 * under a group element shared by all sections with that group, then writes the document indented
 * by four spaces, replacing the file. load parses the file with external entities disabled, finds
 * each section's element by group and then by key, and hands it to the section's parce. Sections
 * whose group or key element is missing are left untouched.
 */
package ru.torteza.config;

import java.io.File;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ConfigurationIO {

    private final File file;
    private final Logger log;

    /**
     * Rejects null arguments at once, so later calls need no checks.
     */
    public ConfigurationIO(File file, Logger log) {
        if (file == null) {
            throw new NullPointerException("File is null");
        }
        if (log == null) {
            throw new NullPointerException("Logger is null");
        }
        this.file = file;
        this.log = log;
    }

    public void update(List<Section> sections) throws Exception {
        try {
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
            Document doc = docBuilder.newDocument();
            Element root = doc.createElement("root");
            doc.appendChild(root);
            root.appendChild(doc.createComment("======================================================================"));
            String on = System.getProperty("os.name");
            String ov = System.getProperty("os.version");
            String jv = System.getProperty("java.version");
            // %70s right-aligns the text in 70 columns by padding it with spaces on the left;
            // longer text is kept whole.
            root.appendChild(doc.createComment(String.format("%70s", "Generated " + new Date() + "," + on
                    + "(" + ov + ")," + jv + "")));
            for (Section sec : sections) {
                Element r = root;
                if (sec.getGroup() != null) {
                    // The first section of a group creates the group element after a separator
                    // comment, and later sections with the same group reuse it. The lookup
                    // searches all descendants of the root.
                    r = getElement(root, sec.getGroup());
                    if (r == null) {
                        root.appendChild(doc.createComment("======================================================================"));
                        r = doc.createElement(sec.getGroup());
                        root.appendChild(r);
                    }
                }
                Node el = sec.generate(doc);
                // A section with nothing to write returns null and is skipped, but its group
                // element has already been created above.
                if (el != null) {
                    r.appendChild(el);
                }
            }
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");

            DOMSource source = new DOMSource(doc);
            StreamResult result = new StreamResult(file);
            transformer.transform(source, result);

        } catch (DOMException ex) {
            // Only DOM errors are wrapped; parser-configuration and transformer errors propagate
            // unchanged.
            throw new Exception("Error on safe config", ex);
        }
    }

    public void load(List<Section> sections) throws Exception {
        try {
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            // do not resolve external entities from the config file
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbFactory.setExpandEntityReferences(false);
            DocumentBuilder dBuilder;
            dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(file);
            Element root = doc.getDocumentElement();
            // normalize merges adjacent text nodes before the sections read the tree.
            doc.getDocumentElement().normalize();

            for (Section sec : sections) {
                Element r = root;
                if (sec.getGroup() != null) {
                    r = getElement(root, sec.getGroup());
                }
                // A missing group element skips the section entirely.
                if (r != null) {
                    Element el = getElement(r, sec.getKey());
                    if (el != null) {
                        try {
                            sec.parce(el);
                        } catch (ParceException ex) {
                            // A parse failure is logged with its cause and the loop goes on, so
                            // one bad section does not stop the others from loading.
                            log.info("Error on load section " + sec.getKey(),ex);
                        }
                    }
                }
            }
        } catch (SAXException ex) {
            // Malformed XML is wrapped; I/O errors such as a missing file propagate as thrown.
            throw new Exception("Error on load file", ex);
        }
    }

    private Element getElement(Element root, String name) {
        NodeList nl = root.getElementsByTagName(name);
        return nl.getLength() > 0 ? (Element) nl.item(0) : null;
    }
}
