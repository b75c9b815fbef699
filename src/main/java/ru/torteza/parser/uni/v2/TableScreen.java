/*
 * Builds a "table" screen holding one TableField. Its columns come from the "columns" child
 * element and its rows from the "items" child element, and the rows go into a static store. Number
 * attributes in the XML are parsed directly, so malformed numbers surface as runtime exceptions
 * rather than ParseException.
 */
package ru.torteza.parser.uni.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import ru.torteza.input.model.Data;
import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.TransactionSum;
import ru.torteza.input.model.field.FieldSequence;
import ru.torteza.input.model.field.IdentityField;
import ru.torteza.input.model.field.selector.custom.RedirectCustomData;
import ru.torteza.input.model.field.table.TableColumn;
import ru.torteza.input.model.field.table.TableField;
import ru.torteza.input.model.field.table.TableItem;
import ru.torteza.input.model.field.table.TableStaticStore;
import ru.torteza.input.model.screen.description.ScreenDescription;
import ru.torteza.parser.FormScreenAnnotation;
import ru.torteza.parser.ParseException;

@FormScreenAnnotation(name = "table-field")
class TableScreen extends FormScreenParser {
	@Override
	public ScreenDescription parse(FormParserContext parserContext, Element element) throws ParseException {
		ScreenDescription sd = new ScreenDescription("table");
		initScreen(sd, element);
		List<IdentityField> fields = new LinkedList<>();
		fields.add(loadTableField(element));
		sd.setSequence(new FieldSequence(fields));
		// Unlike the text and selector screens, a missing decor is passed on as null, with no
		// "button" default.
		String decor = getAttribute(element, "decor");

		sd.setDecor(decor);
		sd.setButtons(createKeyMap());
		setBarcodeScanner(sd, element);
		return sd;
	}

	public TableField loadTableField(Element element) throws ParseException {
		List<TableColumn> cols = parseColumns(getElement(element, "columns"));
		List<TableItem> items = parseItems(getElement(element, "items"));
		TableField tf = new TableField();
		prefillField(tf, element);
		// A missing readonly attribute gives false, since Boolean.parseBoolean returns false for
		// null.
		tf.setReadonly(Boolean.parseBoolean(getAttribute(element, "readonly")));
		tf.setStore(new TableStaticStore(items));
		tf.setColumns(cols);
		// The width calculation runs after setColumns on the same list object, so the field and
		// this call share that list.
		TableColumn.calculateWidths(cols);

		return tf;
	}

	/**
	 * Only direct children tagged "column" become columns, in document order; every column needs a
	 * width, because Double.parseDouble throws NullPointerException for a missing one and
	 * NumberFormatException for a non-numeric one.
	 */
	private List<TableColumn> parseColumns(Element element) {
		List<Element> childNodes = getChildElements(element);
		List<TableColumn> cols = new ArrayList<TableColumn>();
		for (int i = 0; i < childNodes.size(); i++) {
			Element item = childNodes.get(i);
			if ("column".equals(item.getTagName())) {
				TableColumn tc = new TableColumn();
				tc.setKey(getAttribute(item, "key"));
				tc.setTitle(getAttribute(item, "title"));
				tc.setTitleid(getAttribute(item, "title-id"));
				tc.setWidth(Double.parseDouble(getAttribute(item, "width")));
				cols.add(tc);
			}
		}

		return cols;

	}

	/**
	 * Each "item" child becomes one row. Its "cell" children are gathered both into the row's
	 * element map keyed by cell key and into an ordered list wrapped in Data.
	 */
	private List<TableItem> parseItems(Element element) {
		List<TableItem> items = new ArrayList<TableItem>();
		List<Element> childNodes = getChildElements(element);
		for (int i = 0; i < childNodes.size(); i++) {
			Element item = childNodes.get(i);
			if ("item".equals(item.getTagName())) {
				Map<String, Object> custom = new HashMap<String, Object>();
				TableItem ti = new TableItem();
				List<InputElement> lie = new LinkedList<InputElement>();
				NodeList itemsNode = item.getChildNodes();
				for (int j = 0; j < itemsNode.getLength(); j++) {
					// Cells are found among all child nodes by node name, so text and comment
					// nodes are skipped before the cast to Element.
					if ("cell".equals(itemsNode.item(j).getNodeName())) {
						Element cell = (Element) itemsNode.item(j);

						InputElement curcell = new InputElement(getAttribute(cell, "key"),
								getAttribute(cell, "key-title"), getAttribute(cell, "value"),
								getAttribute(cell, "value-title"), getFlags(cell));
						// When two cells share a key, the map keeps only the later one, but the
						// list given to Data keeps both.
						ti.getElements().put(getAttribute(cell, "key"), curcell);
						lie.add(curcell);
					}
				}
				
				String redirect = getAttribute(item, "redirect");
				if (redirect!=null) {
					// The redirect must fit a short: "12" is stored under "#redirect", while
					// "40000" makes Short.parseShort throw NumberFormatException.
					custom.put("#redirect", new RedirectCustomData(Short.valueOf(Short.parseShort(redirect))));
				}
				ti.setCustomData(custom);
				Data d = new Data(lie);
				String sum = getAttribute(item, "sum");
				if (sum != null) {
					// The sum is parsed as a float, so "10.5" becomes a TransactionSum of 10.5f;
					// without the attribute Data keeps its own default sum.
					d.setSum(new TransactionSum(Float.parseFloat(sum)));
				}
				ti.setData(d);
				items.add(ti);
			}

		}

		return items;
	}

}
