/*
 * Builds validators, filters, formatters, modificators and keyboards from small XML elements
 * through each factory's Uni and Adv entry points, then checks one accepted and one refused input
 * for each. Further cases check which definitions fail while building, and what a missing element
 * or attribute gives.
 */
package ru.torteza.parser.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;

import ru.torteza.input.model.field.text.Filter;
import ru.torteza.input.model.field.text.Keyboard;
import ru.torteza.input.model.field.text.KeyboardType;
import ru.torteza.input.model.field.text.Validator;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.factory.filter.FilterFactory;
import ru.torteza.parser.factory.formatter.FormatterFactory;
import ru.torteza.parser.factory.modificator.ModificatorFactory;
import ru.torteza.parser.factory.validator.ValidatorCreatingException;
import ru.torteza.parser.factory.validator.ValidatorFactory;

/**
 * Field rules that the factories build from XML, with good and bad values.
 */
public class FieldRulesTest {

    /**
     * Parses a string and returns its root element; BarcodeTest imports it too.
     */
    static Element xml(String s) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
    }

    /**
     * The validator's own text leads each failure message, so a failing line shows which validator
     * it was.
     */
    static void check(Validator v, String good, String bad) {
        assertTrue(v + " " + good, v.validate(good));
        assertFalse(v + " " + bad, v.validate(bad));
    }

    @Test
    public void validatorsFromXml() throws Exception {
        // 123 matches \d{3} but not 7\d+, so one matching rule is enough; 000 matches \d{3}, yet
        // block refuses it.
        check(ValidatorFactory.createUni(xml("<verify><rule regex='\\d{3}'/><rule regex='7\\d+'/><block regex='000'/></verify>")), "123", "000");
        check(ValidatorFactory.createUni(xml("<verify><rule regex='\\d{3}'/></verify>")), "123", "12a");
        // 55,5 uses a comma decimal and lies in 50..60, while 30 is in neither range.
        check(ValidatorFactory.createAdv(xml("<validator type='range'><range begin='10' end='20'/><range begin='50' end='60'/></validator>")), "55,5", "30");
        // ab contains a+ and b+ only as parts, so each pattern must match the whole value for the
        // or to refuse it.
        check(ValidatorFactory.createUni(xml("<verify type='or'><verify><rule regex='a+'/></verify><verify><rule regex='b+'/></verify></verify>")), "bb", "ab");
        // 79927398713 passes Luhn and has 11 digits; changing the check digit to 0 breaks Luhn
        // only.
        check(ValidatorFactory.createAdv(xml("<validator type='and'><validator type='luhn'/><validator><rules><rule regex='\\d{11}'/></rules></validator></validator>")), "79927398713", "79927398710");
        check(ValidatorFactory.createUni(xml("<verify type='luhn'/>")), "4561261212345467", "4561261212345464");
        check(ValidatorFactory.createUni(xml("<verify type='mod11'/>")), "19", "18");
        // Read as ISO 7064 mod 97-10, 98 mod 97 is 1 and passes, while 97 mod 97 is 0 and fails.
        check(ValidatorFactory.createUni(xml("<verify type='ibaniso7064'/>")), "98", "97");
        check(ValidatorFactory.createUni(xml("<verify type='voucher'/>")), "123456789066", "123456789067");
        // The element text is a script over number, the value being checked; &amp;&amp; is the XML
        // escape of &&.
        check(ValidatorFactory.createUni(xml("<verify type='js'>number.length == 4 &amp;&amp; number.charAt(0) == '1'</verify>")), "1234", "2234");
        assertTrue(ValidatorFactory.createUni(xml("<verify type='empty'/>")).validate(""));
        // A custom type whose named factory is absent still builds, and refuses 1.
        assertFalse("custom without its factory refuses", ValidatorFactory.createUni(xml("<verify type='custom' name='absent'/>")).validate("1"));
    }

    @Test
    public void validatorErrors() throws Exception {
        // An unknown type, and a range element under a verify, both fail while building.
        for (String bad : new String[]{"<verify type='nope'/>", "<verify type='range'><range begin='1' end='2'/></verify>"}) {
            try {
                ValidatorFactory.createUni(xml(bad));
                fail(bad);
            } catch (ValidatorCreatingException expected) {
            }
        }
        try {
            // Unlike FilterFactory.createUni, a null element is an error here.
            ValidatorFactory.createUni(null);
            fail();
        } catch (ValidatorCreatingException expected) {
        }
    }

    @Test
    public void filtersFormattersModificatorsKeyboards() throws Exception {
        // Mask dc*: position 0 takes a digit, position 1 a letter, position 2 any character, and
        // positions past the mask refuse.
        Filter mask = FilterFactory.createUni(xml("<filter type='mask' mask='dc*'/>"));
        assertTrue(mask.isAllowed('5', 0) && mask.isAllowed('x', 1) && mask.isAllowed('-', 2));
        assertFalse(mask.isAllowed('x', 0) || mask.isAllowed('1', 3));
        Filter chars = FilterFactory.createAdv(xml("<filter type='char-permission'><allow pos='0' value='+'/></filter>"));
        assertTrue(chars.isAllowed('+', 0));
        assertTrue("no filter allows all", FilterFactory.createUni(null).isAllowed('%', 9));

        // The eight digits fill the eight asterisks in order: 912, then 345, then 67.
        assertEquals("(912) 345-67", FormatterFactory.createUni(xml("<split><rule regex='9\\d+' value='(***) ***-**'/></split>")).format("91234567"));
        assertEquals("12-34", FormatterFactory.createAdv(xml("<formatter type='simple' mask='**-**'/>")).format("1234"));
        // Only the leading 8 is replaced.
        assertEquals("7912", ModificatorFactory.createUni(xml("<replaces><rule regex='8\\d+' target='^8' value='7'/></replaces>")).modify("8912"));
        // 8a does not match 8\d+, so it is left as it is.
        assertEquals("8a", ModificatorFactory.createAdv(xml("<modificator type='regex'><rules><rule regex='8\\d+' target='^8' value='7'/></rules></modificator>")).modify("8a"));

        // A colon-separated spec: type, bracketed layout list, case, then whether the case may
        // change.
        Keyboard letters = KeyboardFactory.createUni(xml("<text-field keyboard='letter:[ru, en]:upper:false'/>"));
        assertEquals(KeyboardType.Letter, letters.getType());
        assertEquals(java.util.Arrays.asList("ru", "en"), letters.getLayoutNames());
        assertFalse(letters.isAllowChangeCase());
        assertEquals(Character.valueOf('.'), KeyboardFactory.createAdv(xml("<text-field keyboard='digital' xbutton='.'/>")).getExtraCharacter());
        assertEquals(KeyboardType.Digital, KeyboardFactory.createUni(xml("<text-field/>")).getType()); // no keyboard given
        assertEquals(KeyboardType.Digital, KeyboardFactory.createAdv(xml("<text-field/>")).getType());
        try {
            FilterFactory.createUni(xml("<filter type='other'/>"));
            fail();
        } catch (ParseException expected) {
        }
        try {
            // Unlike the spec above, this one has an unbracketed layout and lower, and it is
            // refused.
            KeyboardFactory.createUni(xml("<text-field keyboard='letter:ru:lower:true'/>"));
            fail();
        } catch (ParseException expected) {
        }
    }
}
