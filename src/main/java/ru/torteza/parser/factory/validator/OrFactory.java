/*
 * Builds an OrValidator from child validators, each created through ValidatorFactory in the same
 * mode as the parent, so composite trees recurse depth-first. Uni mode takes verify children and
 * adv mode takes validator children.
 */
package ru.torteza.parser.factory.validator;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import ru.torteza.input.model.field.text.OrValidator;
import ru.torteza.input.model.field.text.Validator;

class OrFactory extends BaseConcreteFactory {
    @Override
    public Validator createUni(Element element) throws ValidatorCreatingException {
        List<Element> validatorlList = getValidatorlList(element, "verify");
        List<Validator> vals = new ArrayList<>();
        // A child that fails to build stops the whole build, because its exception propagates.
        for (Element el : validatorlList)
            vals.add(ValidatorFactory.createUni(el));
        return new OrValidator(vals.toArray(new Validator[vals.size()]));
    }

    @Override
    public Validator createAdv(Element element) throws ValidatorCreatingException {
        List<Element> validatorlList = getValidatorlList(element, "validator");
        List<Validator> vals = new ArrayList<>();
        for (Element el : validatorlList)
            vals.add(ValidatorFactory.createAdv(el));
        return new OrValidator(vals.toArray(new Validator[vals.size()]));
    }

    /**
     * Returns the direct element children with the given tag in document order, dropping text
     * nodes and other tags.
     */
    private List<Element> getValidatorlList(Element element, String tagName) throws ValidatorCreatingException {
        NodeList nl = element.getChildNodes();
        // Text nodes count here, so content that is only whitespace passes the check and the
        // returned list may be empty.
        if (nl.getLength() == 0) {
            throw new ValidatorCreatingException("There are no child validators");
        }

        List<Element> elements = new ArrayList<>();

        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE && tagName.equals(n.getNodeName())) {
                elements.add((Element) n);
            }
        }
        return elements;
    }
}
