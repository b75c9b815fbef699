/*
 * Exercises the error and edge paths of the scenario Parser, FormParserW3C, ScenarioStore and
 * FormStore, plus one run of scenario actions. Each bad input must raise ParseException. The
 * stores read files that write puts into a per-test temporary folder. The last test records
 * errors, shown screens and values through ScenarioRunTest.TestEnvironment.
 */
package ru.torteza.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.Scenario;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.field.text.TextField;
import ru.torteza.parser.adv.Parser;
import ru.torteza.parser.adv.ScenarioStore;
import ru.torteza.parser.uni.FormStore;
import ru.torteza.parser.uni.v2.FormParserW3C;

/**
 * Rules and error paths of both parsers, the stores and a running script.
 */
public class ParseErrorsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Opening tags only: each use closes them itself.
     */
    static final String FIELD = "<text-field id='t' max-len='5' keyboard='digital'>";
    static final String SCREEN = "<screen id='a' type='numeric'>";

    /**
     * Writes UTF-8 text under the temporary root. A name with a folder needs that folder to exist
     * first, as with uni below.
     */
    void write(String name, String text) throws Exception {
        Files.write(new File(tmp.getRoot(), name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void badScenariosAreRefused() {
        // Each must raise ParseException. The inputs range from malformed XML and a missing or
        // unmatched begin screen to a repeated screen id, and actions, fields or screens whose
        // content the parser refuses.
        String[] bad = {"<scenario", "<scenario><screen id='a' type='x'/></scenario>", "<scenario begin='a'/>",
                "<scenario begin='a'><screen id='a' type='x'/><screen id='a' type='y'/></scenario>",
                "<scenario begin='a'>" + SCREEN + "<actions><action type='next'><jump/></action></actions></screen></scenario>",
                "<scenario begin='a'>" + SCREEN + "<actions><action type='n'><if condition='a =='/></action></actions></screen></scenario>",
                "<scenario begin='a'>" + SCREEN + "<actions><action type='n'><dialog type='Info' timeout='1'/></action></actions></screen></scenario>",
                "<scenario begin='a'>" + SCREEN + "<fields>" + FIELD + "</text-field></fields></screen></scenario>",
                "<scenario begin='a'>" + SCREEN + "<actions><action type='n'><online-request type='default'/></action></actions></screen></scenario>",
                "<scenario begin='a'><screen id='a' type='info'/></scenario>"};
        for (String xml : bad) {
            try {
                Parser.parse(xml);
                fail(xml);
            } catch (ParseException expected) {
            }
        }
    }

    @Test
    public void badFormsAreRefused() {
        // Pairs of form text and requested service id. They cover a repeated service id, a service
        // with no form, an unknown element, and a text field the parser refuses.
        String[][] bad = {{"<f><form service-id='1'/><form service-id='1'/></f>", "1"}, {"<form service-id='1'/>", "2"},
                {"<form service-id='1'><foo/></form>", "1"}, {"<form service-id='1'><text-field name='a' max-len='3' keyboard='digital'/></form>", "1"}};
        for (String[] xml : bad) {
            try {
                new FormParserW3C().getForm(xml[0], xml[1], null);
                fail(xml[0]);
            } catch (ParseException expected) {
            }
        }
    }

    @Test
    public void storesPreferLanguageFiles() throws Exception {
        // For service 5, the Russian file wins for ru, and the plain file serves English.
        write("5_ru.xml", "<scenario begin='ru'><screen id='ru' type='x'/></scenario>");
        write("5.xml", "<scenario begin='any'><screen id='any' type='x'/></scenario>");
        // 6_en.xml is broken, so an English request for service 6 must fall back to 6.xml rather
        // than fail.
        write("6_en.xml", "<scenario begin=");
        write("6.xml", "<scenario begin='fallback'><screen id='fallback' type='x'/></scenario>");
        ScenarioStore scenarios = new ScenarioStore(tmp.getRoot());
        assertEquals("ru", scenarios.getScenario(5, new Locale("ru")).getBegin());
        assertEquals("any", scenarios.getScenario(5, Locale.ENGLISH).getBegin());
        assertEquals("fallback", scenarios.getScenario(6, Locale.ENGLISH).getBegin());
        try {
            // Service 8 has no file in any language.
            scenarios.getScenario(8, Locale.ENGLISH);
            fail();
        } catch (ParseException expected) {
        }

        new File(tmp.getRoot(), "uni").mkdir();
        write("uni/forms.xml", "<forms><form service-id='9'><set-field name='v' value='all'/></form></forms>");
        // 9_ru.xml overrides the forms.xml entry for Russian only. English still reads the shared
        // file.
        write("uni/9_ru.xml", "<form service-id='9'><set-field name='v' value='ru'/></form>");
        FormStore forms = new FormStore(new File(tmp.getRoot(), "uni"), null);
        assertEquals("ru", forms.getForm(9, new Locale("ru")).getScreenSequence().getFields().get(0).getValue());
        assertEquals("all", forms.getForm(9, Locale.ENGLISH).getScreenSequence().getFields().get(0).getValue());
        try {
            forms.getForm(10, Locale.ENGLISH);
            fail();
        } catch (ParseException expected) {
        }
    }

    @Test
    public void scenarioIncludesResolveBesideTheFile() throws Exception {
        // The include href resolves beside 7.xml, so part.xml supplies the screen named by begin.
        write("7.xml", "<scenario xmlns:xi='http://www.w3.org/2001/XInclude' begin='inc'><xi:include href='part.xml'/></scenario>");
        write("part.xml", "<screen id='inc' type='x'/>");
        assertEquals("inc", new ScenarioStore(tmp.getRoot()).getScenario(7, Locale.ENGLISH).getScreenById("inc").getDescription().getId());
    }

    @Test
    public void infoTextKeepsEachPathAndTheTextBetweenBlocks() throws Exception {
        // Each $terminal_home in an img src becomes the runtime home path as a file URI. The rma
        // blocks are dropped with their content, while the text between them, A, B and C, is kept.
        Scenario s = Parser.parse("<scenario begin='a'><screen id='a' type='info'><field><![CDATA["
                + "<img src=\"$terminal_home/a.png\"/><img src=\"$terminal_home/b.png\"/>A<rma>x</rma>B<rma>y</rma>C]]></field></screen></scenario>");
        String home = ru.torteza.input.model.advanced.configuration.RuntimeConfiguration.getInstance().getHomePath();
        assertEquals("<img src=\"" + new File(home + "/a.png").toURI() + "\"/><img src=\"" + new File(home + "/b.png").toURI() + "\"/>ABC",
                ((ru.torteza.input.model.screen.description.InfoScreenDescription) s.getScreenById("a").getDescription()).getInfo());
    }

    @Test
    public void fieldRulesFollowParams() throws Exception {
        // Both fields carry only an empty check. id1 still comes out required, with its max-len of
        // 99 read as 40, while x stays optional.
        String form = "<form service-id='1'><text-field name='id1' max-len='99' keyboard='digital'><verify type='empty'/>"
                + "</text-field><text-field name='x' max-len='3' keyboard='digital'><verify type='empty'/></text-field></form>";
        List<TextField> fields = new ArrayList<>();
        for (ru.torteza.input.model.screen.description.ScreenDescription sd : new FormParserW3C().getForm(form, "1", null).getScreenSequence().getScreens()) {
            fields.add((TextField) sd.getSequence().getFields().get(0));
        }
        assertTrue("id1 may not stay empty", fields.get(0).isRequired());
        assertEquals(40, fields.get(0).getMaxLength());
        assertFalse(fields.get(1).isRequired());
    }

    @Test
    public void failingStepShowsErrorAndCancels() throws Exception {
        // next sets big when n gt 5 and then divides by zero before its goto. skip sets small only
        // when n lt 5 and then goes to b.
        Scenario s = Parser.parse("<scenario begin='a'>" + SCREEN + "<actions><action type='next'>"
                + "<if condition='n gt 5'><then><set key='big' value='1'/></then></if><math operation='n / 0' result-key='r'/>"
                + "<goto target='b'/></action><action type='skip'><if condition='n lt 5'><then><set key='small' value='1'/></then>"
                + "</if><goto target='b'/></action></actions></screen></scenario>");
        ScenarioRunTest.TestEnvironment env = new ScenarioRunTest.TestEnvironment();
        Map<String, Object> data = new HashMap<>();
        data.put("n", new InputElement("n", "N", "9"));
        // A one-element array lets the cancel lambda count its calls.
        final int[] cancelled = {0};
        // With n at 9, the if sets big, the math step fails, the error is recorded and cancel runs
        // once. The goto is never reached, so no screen is shown.
        new ActionContext(env, () -> cancelled[0]++, s.getScreenById("a").getActionMap().getActionByType("next").getSequence(), data, (short) 1).execute();
        assertEquals("Math. Devide by zero", env.errors.get(0).getMessage());
        assertEquals(1, cancelled[0]);
        assertTrue(env.screens.isEmpty());

        // The same env and data run skip. n is 9, so small is not set, and the goto shows b. big,
        // set before the earlier failure, is still visible.
        ScenarioRunTest.run(s, "a", "skip", env, data);
        assertEquals("b", env.screens.get(0));
        assertFalse(env.shown.containsKey("small"));
        assertTrue(env.shown.containsKey("big"));
    }
}
