/*
 * Builds an AndValidator from several child validators. Each mode scans only the element's direct
 * children and keeps the element children with its own tag name. It hands each one back to
 * ValidatorFactory in the same mode, so nested and/or trees are built depth-first.
 */
package ru.torteza.parser.factory.validator;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import ru.torteza.input.model.field.text.AndValidator;
import ru.torteza.input.model.field.text.Validator;

class AndFactory extends BaseConcreteFactory {
    @Override
    public Validator createUni(Element element) throws ValidatorCreatingException {
        NodeList nl = element.getChildNodes();
        // Text nodes count toward this length, so an element holding only whitespace passes the
        // check and yields an empty validator array.
        if (nl.getLength() == 0) {
            throw new ValidatorCreatingException("There are no child validators");
        }

        List<Validator> vals = new ArrayList<>();
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            // Uni mode reads verify children and skips other tags and text nodes; an exception
            // from building any child propagates unchanged.
            if (n.getNodeType() == Node.ELEMENT_NODE && "verify".equals(n.getNodeName())) {
                Element el = (Element) n;
                vals.add(ValidatorFactory.createUni(el));
            }
        }

        return new AndValidator(vals.toArray(new Validator[vals.size()]));
    }

    @Override
    public Validator createAdv(Element element) throws ValidatorCreatingException {
        NodeList nl = element.getChildNodes();
        if (nl.getLength() == 0) {
            throw new ValidatorCreatingException("There are no child validators");
        }

        List<Validator> vals = new ArrayList<>();
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            // Adv mode reads validator children instead; for example, two validator children of
            // type luhn and regex give a two-element array in document order.
            if (n.getNodeType() == Node.ELEMENT_NODE && "validator".equals(n.getNodeName())) {
                Element el = (Element) n;
                vals.add(ValidatorFactory.createAdv(el));
            }
        }

        return new AndValidator(vals.toArray(new Validator[vals.size()]));
    }
}
