/*
 * Runs XPath rules against an XML file under the runtime home path and puts the built
 * InputElements into the action context, then continues execution. Each rule key is an XPath
 * expression whose context parameters are filled in first. Single rules use the first matching
 * node and may build several elements from it; nodeset rules build one element per matching node.
 * Elements come from templates by putting the node's attributes, and for nodesets its 0-based
 * position, into "@{name}" placeholders. Results are gathered first and reach the context only
 * after every rule has been evaluated.
 */
package ru.torteza.input.model.advanced.actions.simple;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ContextHelper;
import ru.torteza.input.model.advanced.actions.ExecuteException;
import ru.torteza.input.model.advanced.configuration.RuntimeConfiguration;

/**
 * 
 * Данный модуль обеспеечивает обработку локальной XML базы
 * 
 * Разбираем правило на single и nodeset. Это нужно для того что бы можно было положить в контекст выполнения как простые элементы типа текстовых полей, так и списки вариативных элементов, типа свойств объекта недвижимости - повторяемые
 */
public class XPath implements ActionElement {

	private String fileName;
	/**
	 * Maps an XPath expression to the templates applied to the one node it selects.
	 */
	private Map<String, List<InputElement>> single;
	/**
	 * Maps an XPath expression to the single template applied to every node it selects.
	 */
	private Map<String, InputElement> nodeset;

	public XPath(final String fileName, final Map<String, List<InputElement>> single, final Map<String, InputElement> nodeset) {
		if (fileName == null || fileName.isEmpty()) {
			throw new IllegalArgumentException("FileName is null");
		}
		if (single == null) {
			throw new IllegalArgumentException("Rules for single node is null");
		}
		if (nodeset == null) {
			throw new IllegalArgumentException("Rules for node set is null");
		}
		this.fileName = fileName;
		this.single = single;
		this.nodeset = nodeset;
	}

	@Override
	public void execute(final ActionContext context) throws ExecuteException {
		final String home = RuntimeConfiguration.getInstance().getHomePath();
		if (home == null) {
			throw new ExecuteException("RuntimeConfiguration is not inited, you must set-up data-source dir");
		}
		// Either map may be empty on its own, but together they must hold at least one rule.
		if ((single.size() + nodeset.size()) == 0) {
			throw new ExecuteException("There are no rules");
		}

		final File source = new File(home, fileName);
		try {
			final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// внешние сущности и DTD не подгружаем
			disableFeature(factory, "http://xml.org/sax/features/external-general-entities");
			disableFeature(factory, "http://xml.org/sax/features/external-parameter-entities");
			disableFeature(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd");
			final DocumentBuilder builder = factory.newDocumentBuilder();
			final Document doc = builder.parse(source);

			final javax.xml.xpath.XPath xpath = XPathFactory.newInstance().newXPath();

			final Map<String, Object> result = new HashMap<String, Object>();

			for (Map.Entry<String, List<InputElement>> entry : single.entrySet()) {
				final XPathExpression expr = xpath.compile(processRequest(entry.getKey(), context));
				// NODE yields only the first match in document order, or null, in which case the
				// rule adds nothing.
				final Node node = (Node) expr.evaluate(doc, XPathConstants.NODE);
				if (node != null) {
					for (InputElement template : entry.getValue()) {
						final InputElement rie = process(template, null, node);
						// Results are keyed by the built element's key, so a later template or
						// rule producing the same key replaces an earlier one.
						result.put(rie.getKey(), rie);
					}

				}
			}
			for (Map.Entry<String, InputElement> entry : nodeset.entrySet()) {
				final XPathExpression expr = xpath.compile(processRequest(entry.getKey(), context));

				final NodeList nl = (NodeList) expr.evaluate(doc, XPathConstants.NODESET);
				if (nl != null) {
					for (int i = 0; i < nl.getLength(); i++) {
						// The cast requires every selected node to be an element; other node kinds
						// end in the catch below.
						Element el = (Element) nl.item(i);
						// Nodeset templates need @{index} or an attribute in the key to stay
						// distinct: "prop_@{index}" over three nodes gives prop_0, prop_1 and
						// prop_2.
						InputElement rie = process(entry.getValue(), i, (Node) el);
						result.put(rie.getKey(), rie);
					}
				}
			}
			context.putAll(result);
			context.execute();
		} catch (Exception e) {
			// Every failure, including one raised by the context's own execution, is rethrown as
			// ExecuteException naming the file.
			throw new ExecuteException("Error on xpath request, file=" + fileName, e);
		}
	}

	/**
	 * Turns off one parser feature and ignores parsers that do not know it, so parsing still
	 * proceeds without that setting.
	 */
	private static void disableFeature(final DocumentBuilderFactory factory, final String feature) {
		try {
			factory.setFeature(feature, false);
		} catch (ParserConfigurationException e) {
			// парсер не поддерживает эту настройку
		}
	}

	private String processRequest(final String request, final ActionContext context) throws ExecuteException {
		return ContextHelper.replaceParams(request, context);
	}

	/**
	 * Здесь происходит простенка подстановка данных, используем - сколько видим @{}
	 */
	private InputElement process(final InputElement template, final Integer index, final Node node) {
		final Map<String, String> attr = getAttributes(index, node);
		final InputElement res = new InputElement();
		res.setFlags(template.getFlags());
		res.setKey(replace(template.getKey(), attr));
		res.setKeyTitle(replace(template.getKeyTitle(), attr));
		res.setKeyTitleId(replace(template.getKeyTitleId(), attr));
		res.setOriginalValue(replace(template.getOriginalValue(), attr));
		res.setValue(replace(template.getValue(), attr));
		res.setValueTitle(replace(template.getValueTitle(), attr));
		res.setValueTitleId(replace(template.getValueTitleId(), attr));
		return res;
	}

	private String replace(String value, final Map<String, String> attr) {
		// Values without both "@{" and "}" are returned as they are, which also covers null and
		// empty values.
		if (value == null || value.isEmpty() || !value.contains("@{") || !value.contains("}")) {
			return value;
		}
		for (Map.Entry<String, String> entry : attr.entrySet()) {
			value = value.replace("@{" + entry.getKey() + "}", entry.getValue());
			// Stops as soon as no placeholder is left; unknown placeholders remain in the text.
			// Example: "@{id}-@{index}" with id=7 and index=2 becomes "7-2".
			if (!value.contains("@{")) {
				break;
			}
		}
		return value;
	}

	/**
	 * Вытаскеваем атрибуты узла, плюс индекс, если он задан
	 */
	private Map<String, String> getAttributes(final Integer index, final Node node) {
		final Map<String, String> attr = new HashMap<String, String>();
		if (index != null) {
			// Added before the attributes, so an attribute named index overrides the position.
			attr.put("index", index.toString());
		}
		// Each attribute of the node becomes a placeholder named after the attribute.
		final NamedNodeMap nnm = node.getAttributes();
		for (int i = 0; i < nnm.getLength(); i++) {
			Node n = nnm.item(i);
			attr.put(n.getNodeName(), n.getNodeValue());
		}
		return attr;
	}

	@Override
	public String toString() {
		return "XPath{" + "fileName='" + fileName + '\'' + ", single=" + single + ", nodeset=" + nodeset + '}';
	}
}
