/*
 * Builds a Hash action from a hash element: src-key and target-key are copied, and the method
 * attribute is turned into a Hash.Algorithm through getByNameIgnoreCase.
 */
package ru.torteza.parser.adv.v2.actions;

import org.w3c.dom.Element;

import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.simple.Hash;
import ru.torteza.parser.ActionAnnotation;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.adv.v2.ParserContext;

@ActionAnnotation(name = "hash")
public class HashAction extends ParseAction {
    @Override
    public ActionElement parse(Element element, ParserContext context) throws ParseException {
        String src = getAttribute(element, "src-key");
        String target = getAttribute(element, "target-key");
        String strAlgorithm = getAttribute(element, "method");

        // The lookup result is not checked here; whatever comes back for the method string goes
        // straight into setMethod.
        Hash.Algorithm algorithm = Hash.Algorithm.getByNameIgnoreCase(strAlgorithm);

        Hash hash = new Hash();
        hash.setSrcKey(src);
        hash.setTargetKey(target);
        hash.setMethod(algorithm);

        return hash;
    }
}
