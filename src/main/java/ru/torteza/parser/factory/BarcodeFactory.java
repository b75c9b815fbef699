/*
 * Builds a BarcodeScanner from an optional "barcode-scanner" child of a configuration element.
 * createScanner fills the scanner's flags, then requires a "barcode-parser" child and dispatches
 * on its "type" attribute to one of three private builders, each of which attaches a parser to the
 * same scanner. The builders are instance methods, so a throwaway BarcodeFactory is created for
 * the call.
 */
package ru.torteza.parser.factory;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;

import ru.torteza.input.model.field.barcode.BarcodeScanner;
import ru.torteza.input.model.field.barcode.BlockInit;
import ru.torteza.input.model.field.barcode.BlockParser;
import ru.torteza.input.model.field.barcode.BlockRule;
import ru.torteza.input.model.field.barcode.RegexInit;
import ru.torteza.input.model.field.barcode.RegexParser;
import ru.torteza.input.model.field.barcode.RegexRule;
import ru.torteza.input.model.field.barcode.mur.ERCParser;
import ru.torteza.input.model.field.text.Modificator;
import ru.torteza.input.model.field.text.VoidModificator;
import ru.torteza.parser.BaseElementParser;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.factory.modificator.ModificatorFactory;

public class BarcodeFactory extends BaseElementParser {

    public static final String BLOCK = "block";
    public static final String REGEX = "regex";
    public static final String MURMANSK_ERC = "murmansk-erc";

    /**
     * Returns null when the element is null or has no scanner section; a missing parser section or
     * an unmatched type ends in ParseException.
     */
    public static BarcodeScanner createScanner(final Element element) throws ParseException {
        BarcodeScanner scanner = null;
        if (element != null){
            final Element section = getElement(element, "barcode-scanner");
            if (section != null) {
                scanner = new BarcodeScanner();

                scanner.setOnSuccess(getAttribute(section, "on-success"));
                // Boolean.parseBoolean gives false for null or for any text other than "true" in
                // any case, so absent flags mean false.
                scanner.setShowError(Boolean.parseBoolean(getAttribute(section, "show-error")));
                scanner.setDisableButtonNext(Boolean.parseBoolean(getAttribute(section, "disable-next")));

                final Element parserSection = getNotNullElement(section, "barcode-parser", "Barcode parser is not defined");
                final String type = getAttribute(parserSection, "type");

                final BarcodeFactory barcodeFactory = new BarcodeFactory();
                // The constant is the receiver of equals, so a missing type reaches the final
                // branch and throws instead of failing on null.
                if (BLOCK.equals(type)) {
                    barcodeFactory.createBlock(scanner, parserSection);
                } else if (REGEX.equals(type)) {
                    barcodeFactory.createRegex(scanner, parserSection);
                } else if (MURMANSK_ERC.equals(type)){
                    barcodeFactory.createMurmanskErc(scanner);
                } else {
                    throw new ParseException("Barcode parser type is not defined");
                }

            }
        }
        return scanner;
    }

    private void createRegex(final BarcodeScanner scanner, final Element parserSection) throws ParseException {
        // Rules are required here; each "rule" child becomes one RegexRule, kept in document order
        // in the array given to RegexInit.
        final List<RegexRule> regexRules = new LinkedList<RegexRule>();
        final Element rules = getNotNullElement(parserSection, "rules", "Barcode parser rules are not defined");
        final List<Element> ruleList = getElements(rules, "rule");

        for (Element rule : ruleList) {
            final String key = getAttribute(rule, "key");
            final String title = getAttribute(rule, "title");
            final String titleId = getAttribute(rule, "title-id");
            final String regex = getAttribute(rule, "regex");

            final RegexRule rRule = new RegexRule(key, title, titleId, regex, getFlags(rule));
            rRule.setBind(Boolean.parseBoolean(rule.getAttribute("is-bind")));

            // These read through the DOM getAttribute, which yields an empty string for an absent
            // attribute, hence the isEmpty checks; a non-numeric value makes Integer.parseInt
            // throw NumberFormatException rather than ParseException.
            final String convertFrom = rule.getAttribute("convert-from");
            final String convertTo = rule.getAttribute("convert-to");

            if (!convertFrom.isEmpty()) {
                rRule.setConvertFrom(Integer.parseInt(convertFrom));
            }
            if (!convertTo.isEmpty()) {
                rRule.setConvertTo(Integer.parseInt(convertTo));
            }

            final Element modifEl = getElement(rule, "modificator");
            final Modificator modificator = ModificatorFactory.createUni(modifEl);
            // When no modificator can be built, a VoidModificator is set instead, so every rule
            // carries a modificator.
            if (modificator != null) {
                rRule.setModificator(ModificatorFactory.createUni(modifEl));
            } else {
                rRule.setModificator(new VoidModificator());
            }

            regexRules.add(rRule);
        }

        final RegexInit ri = new RegexInit(rules.getAttribute("validate"), regexRules.toArray(new RegexRule[regexRules.size()]));
        scanner.setParser(new RegexParser(ri));
    }

    private void createBlock(final BarcodeScanner scanner, final Element parserSection) throws ParseException {
        // Unlike the regex builder, rules are optional here: without a "rules" child this method
        // sets no parser on the scanner.
        final Element rules = getElement(parserSection, "rules");
        if (rules != null){
            final List<Element> rulesList = getElements(rules, "rule");
            final List<BlockRule> blockRules = new LinkedList<BlockRule>();
            for (final Element rule : rulesList) {
                final String key = getAttribute(rule, "key");
                final String title = getAttribute(rule, "title");
                final String titleId = getAttribute(rule, "title-id");
                // begin and end must be integer text, for example begin="0" end="6", or parseInt
                // throws; BlockRule receives titleId as its last argument.
                final int begin = Integer.parseInt(getAttribute(rule, "begin"));
                final int end = Integer.parseInt(getAttribute(rule, "end"));
                blockRules.add(new BlockRule(key, title, getFlags(rule), begin, end, titleId));
            }

            final BlockInit bi = new BlockInit(blockRules.toArray(new BlockRule[blockRules.size()]));
            BlockParser bp = new BlockParser(bi);
            scanner.setParser(bp);
        }
    }

    /**
     * This parser takes no configuration, so the parser section is not passed in.
     */
    private void createMurmanskErc(final BarcodeScanner scanner) throws ParseException{
        scanner.setParser(new ERCParser());
    }

}
