/*
 * Builds barcode parsers from a screen element through BarcodeFactory and checks what each parser
 * type cuts from sample strings and which strings it refuses.
 */
package ru.torteza.parser.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static ru.torteza.parser.factory.FieldRulesTest.xml;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.field.barcode.BarcodeException;
import ru.torteza.input.model.field.barcode.BarcodeParser;
import ru.torteza.parser.ParseException;

/**
 * Barcode parsers built from a screen's barcode-scanner section.
 */
public class BarcodeTest {

    /**
     * Wraps the type and rule XML in a screen's barcode-scanner section and returns that scanner's
     * parser.
     */
    static BarcodeParser parser(String type, String rules) throws Exception {
        return BarcodeFactory.createScanner(xml("<screen><barcode-scanner on-success='next'><barcode-parser type='" + type
                + "'>" + rules + "</barcode-parser></barcode-scanner></screen>")).getParser();
    }

    /**
     * Lists each extracted element as key=value in the parser's order, so tests compare whole
     * lists.
     */
    static List<String> parse(BarcodeParser parser, String data) throws BarcodeException {
        List<String> result = new ArrayList<>();
        for (InputElement ie : parser.parse(data).getElements()) {
            result.add(ie.getKey() + "=" + ie.getValue());
        }
        return result;
    }

    /**
     * Passes only if parsing throws BarcodeException.
     */
    static void fails(BarcodeParser parser, String data) {
        try {
            parser.parse(data);
            fail(data);
        } catch (BarcodeException expected) {
        }
    }

    @Test
    public void parsersCutBarcodes() throws Exception {
        BarcodeParser regex = parser("regex", "<rules validate='\\d+\\|.*'><rule key='account' regex='^(\\d+)'/>"
                + "<rule key='hex' regex='\\|([0-9a-f]+)' convert-from='16' convert-to='10'/>"
                + "<rule key='must' regex='#(\\w+)' is-bind='true'/></rules>");
        // For 42|ff#x, ^(\d+) gives 42, ff read in base 16 is 255 in base 10, and #x gives x.
        // Without #x the bound rule must finds nothing and parsing fails; x42|ff#x fails the
        // validate pattern, which wants leading digits.
        assertEquals(java.util.Arrays.asList("account=42", "hex=255", "must=x"), parse(regex, "42|ff#x"));
        fails(regex, "42|ff");
        fails(regex, "x42|ff#x");
        BarcodeParser modified = parser("regex", "<rules validate='.*'><rule key='kind' regex='#(\\w+)'>"
                + "<modificator><rule regex='[a-z]+' target='^' value='note:'/></modificator></rule></rules>");
        // The modificator puts note: at ^ of the matched gift.
        assertEquals(java.util.Arrays.asList("kind=note:gift"), parse(modified, "42#gift"));

        BarcodeParser erc = parser("murmansk-erc", "");
        assertEquals(java.util.Arrays.asList("p_account=1", "penalty=521"), parse(erc, "W0001000C5D1"));
        assertEquals(java.util.Arrays.asList("insurance=10"), parse(erc, "R00A64"));
        // Changing only the last character, or only the leading letter, makes the string refused.
        fails(erc, "W0001000C5D2");
        fails(erc, "Q00A64");

        // begin is inclusive and end exclusive: 0 to 4 gives 0441 and 4 to 10 gives 123456, while
        // a four-character code is too short for acc.
        BarcodeParser block = parser("block", "<rules><rule key='bank' begin='0' end='4'/><rule key='acc' begin='4' end='10'/></rules>");
        assertEquals(java.util.Arrays.asList("bank=0441", "acc=123456"), parse(block, "0441123456"));
        fails(block, "0441");

        try {
            // An unknown parser type fails when the parser is built, not when it parses.
            parser("qr", "");
            fail();
        } catch (ParseException expected) {
        }
    }
}
