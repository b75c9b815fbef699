/*
 * Parses scenario XML, runs one screen action's sequence through an ActionContext against a test
 * environment, and checks the data map the actions leave behind, the screens and dialogs the
 * environment was asked to show, and the errors it recorded. TestEnvironment runs async tasks on
 * the calling thread, so requests and scripts finish before execute returns, and it answers server
 * requests itself. The map passed to run is changed in place by the actions, while the store test
 * reads its results from the map later handed to showScreen. The script test sets the bin path on
 * the RuntimeConfiguration singleton, which stays set for later tests in the same JVM.
 */
package ru.torteza.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.torteza.input.model.Data;
import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.AdvancedCommissionCalculator;
import ru.torteza.input.model.advanced.AdvancedHardwareApi;
import ru.torteza.input.model.advanced.AdvancedScreenDescription;
import ru.torteza.input.model.advanced.AsyncTask;
import ru.torteza.input.model.advanced.Scenario;
import ru.torteza.input.model.advanced.SimpleEnvironment;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.dialog.DialogAction;
import ru.torteza.input.model.advanced.actions.request.RequestData;
import ru.torteza.input.model.advanced.actions.request.Response;
import ru.torteza.input.model.advanced.actions.request.ServerConnector;
import ru.torteza.parser.adv.ScenarioStore;

/**
 * A scenario read through ScenarioStore runs its begin screen's actions.
 */
public class ScenarioRunTest {

    /**
     * JUnit creates a fresh folder before each test and deletes it after, so files written by one
     * test are not seen by another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Drives storeReadsAndRunsScenario: the next action walks through many kinds of step in order
     * and ends with a goto whose branch depends on vip and count, while reset empties the data and
     * returns to enter. With account 12345 the steps give plus 12350, calc (12345 - 45) / 100 * 2
     * = 246, joined A-12345 followed by 12350, and three loop passes from 0 to 3 leave count at 3.
     */
    public static final String SCENARIO = "<scenario begin=\"enter\">\n"
            + "<screen id=\"enter\" type=\"numeric\" title=\"Account\"><fields>\n"
            + " <text-field id=\"account\" title=\"Account\" max-len=\"10\" keyboard=\"digital\">"
            + "<validator type=\"regex\"><rules><rule regex=\"\\d{5,10}\"/></rules></validator></text-field>\n"
            + "</fields><actions>\n"
            + " <action type=\"next\">\n"
            + "  <set key=\"tmp\" value=\"x\"/><set key=\"old_a\" value=\"1\"/><set key=\"old_b\" value=\"2\"/>"
            + "<set key=\"count\" value=\"0\"/><set key=\"amount\" value=\"150\"/>\n"
            + "  <clear keys=\"tmp\"/><clear-like regex=\"old_.*\"/>\n"
            + "  <math operation=\"account + 5\" result-key=\"plus\"/>\n"
            + "  <math expression=\"(account - 45) / 100 * 2\" result-key=\"calc\"/>\n"
            + "  <str format=\"A-${account}\" result-key=\"label\"/><str operation=\"label + plus\" result-key=\"joined\"/>\n"
            + "  <if condition=\"account == 12345\"><then><set key=\"vip\" value=\"yes\"/></then>"
            + "<else><set key=\"vip\" value=\"no\"/></else></if>\n"
            + "  <switch value=\"account\"><case value=\"1\"><set key=\"kind\" value=\"one\"/></case>"
            + "<case value=\"12345.00\"><set key=\"kind\" value=\"main\"/></case><default><set key=\"kind\" value=\"other\"/></default></switch>\n"
            + "  <for from=\"0\" to=\"3\"><math operation=\"count + 1\" result-key=\"count\"/></for>\n"
            + "  <calc-income from=\"amount\" result-key=\"income\" result-title=\"Income\"/>\n"
            + "  <online-request type=\"default\" function=\"check\" params=\"account\"><actions>"
            + "<action type=\"success\"><str format=\"ok:${note}\" result-key=\"checked\"/></action></actions></online-request>\n"
            + "  <dialog type=\"Question\" timeout=\"30\" title=\"Pay?\" message=\"Pay {0}?\" mess-params=\"account\">"
            + "<actions><action type=\"ok\"><set key=\"confirmed\" value=\"yes\"/></action></actions></dialog>\n"
            + "  <clear-except keys=\"account,plus,calc,label,joined,vip,kind,count,income,checked,confirmed\"/>\n"
            + "  <goto expression=\"vip == 'yes' and count ge 3\" target=\"confirm\" target-else=\"enter\"/>\n"
            + " </action>\n"
            + " <action type=\"reset\"><clear-all/><goto target=\"enter\"/></action>\n"
            + "</actions></screen>\n"
            + "<screen id=\"confirm\" type=\"confirm\"><fields list=\"account,vip\"/></screen>\n"
            + "</scenario>\n";

    /**
     * Runs tasks at once, answers requests from a map and records what it is asked to show.
     */
    public static class TestEnvironment extends SimpleEnvironment {
        /**
         * Ids passed to showScreen, in call order; the tests compare this whole list.
         */
        final List<String> screens = new ArrayList<>();
        /**
         * Dialogs the actions asked to show; the store test answers the first one itself.
         */
        final List<DialogAction> dialogs = new ArrayList<>();
        /**
         * Errors reported through showError; tests expect it empty after a successful run.
         */
        final List<Exception> errors = new ArrayList<>();
        /**
         * Each request handed to the connector, so a test can check its function.
         */
        final List<RequestData> requests = new ArrayList<>();
        /**
         * Init map of the latest showScreen call; null until a screen is shown.
         */
        Map<String, Object> shown;

        @Override
        public void showDialog(DialogAction dialogAction) {
            // Nothing is chosen here, so the steps after the dialog wait until a test calls
            // onSelectAction on it.
            dialogs.add(dialogAction);
        }

        @Override
        public void showScreen(String screenId, Map<String, Object> init) {
            screens.add(screenId);
            // Stores the reference, not a copy; the next showScreen replaces it.
            shown = init;
        }

        @Override
        public void showError(Exception e) {
            errors.add(e);
        }

        @Override
        public void execute(AsyncTask task) {
            // Runs the task and delivers its result on the calling thread, so a request's success
            // actions have run before ActionContext.execute returns.
            task.onResult(task.execute());
        }

        @Override
        public void openService(short serviceId, Map<String, Object> init) {
        }

        @Override
        public Map<String, String> getPointParams() {
            return Collections.emptyMap();
        }

        @Override
        public String getOffer(String service) {
            return null;
        }

        @Override
        public AdvancedHardwareApi getHardwareApi() {
            return null;
        }

        @Override
        public AdvancedCommissionCalculator getCommissionCalculator() {
            // Commission is 2% of the sum and ignores rounding, so calc-income on amount 150 gives
            // 3.0, which the store test compares with String.format("%.2f", 3.0) in the default
            // locale.
            return (sum, rounding) -> sum * 0.02;
        }

        @Override
        public ServerConnector getConnector() {
            // Answers every request at once with one element, note, whose value is n followed by
            // the request's account param; for account 12345 that is n12345, which the success
            // action turns into ok:n12345.
            return requestData -> {
                requests.add(requestData);
                String account = requestData.getParams().get("account");
                return new Response<>(0, 0, new Data(Collections.singletonList(new InputElement("note", "Note", "n" + account))));
            };
        }
    }

    /**
     * Runs the sequence of the named action type on the named screen with no cancel callback; the
     * same map, filled in place, is returned.
     */
    static Map<String, Object> run(Scenario scenario, String screen, String action, TestEnvironment env, Map<String, Object> data) {
        AdvancedScreenDescription asd = scenario.getScreenById(screen);
        new ActionContext(env, null, asd.getActionMap().getActionByType(action).getSequence(), data, (short) 42).execute();
        return data;
    }

    /**
     * Reads a stored value; the key must hold an InputElement, or the cast fails.
     */
    static String value(Map<String, Object> data, String key) {
        return ((InputElement) data.get(key)).getValue();
    }

    /**
     * One row of the rows list, which sum filters on type and paid and adds up by amount.
     */
    static Data row(String type, String paid, String amount) {
        return new Data(java.util.Arrays.asList(new InputElement("type", "Type", type),
                new InputElement("paid", "Paid", paid), new InputElement("amount", "Amount", amount)));
    }

    @Test
    public void sumAndSwitchKeepExactValues() throws Exception {
        // Case values 123456790 and 123456789 differ by one, so the switch must compare them
        // exactly to reach main.
        Scenario scenario = ru.torteza.parser.adv.Parser.parse("<scenario begin=\"s\"><screen id=\"s\" type=\"numeric\"><fields/><actions>"
                + "<action type=\"next\"><sum key=\"amount\" result-key=\"total\" input-data=\"rows\" filter=\"type=1;paid=no\"/>"
                + "<switch value=\"account\"><case value=\"123456790\"><set key=\"kind\" value=\"other\"/></case>"
                + "<case value=\"123456789\"><set key=\"kind\" value=\"main\"/></case></switch></action></actions></screen></scenario>");
        Map<String, Object> data = new HashMap<>();
        // Only the first and third rows have type 1 and paid no: 1234567.81 + 10,10 read with a
        // comma decimal gives 1234577.91, and the second row's 5 is left out.
        data.put("rows", java.util.Arrays.asList(row("1", "no", "1234567.81"), row("1", "yes", "5"), row("1", "no", "10,10")));
        data.put("account", new InputElement("account", "Account", "123456789"));
        TestEnvironment env = new TestEnvironment();
        run(scenario, "s", "next", env, data);

        assertTrue(env.errors.isEmpty());
        assertEquals("rows paid already are left out, kopecks kept", "1234577.91", value(data, "total"));
        assertEquals("main", value(data, "kind"));
    }

    @Test
    public void deviceExceptionGoesToItsActionWithoutCancellingTheScript() throws Exception {
        Scenario scenario = ru.torteza.parser.adv.Parser.parse("<scenario begin=\"s\"><screen id=\"s\" type=\"numeric\"><fields/><actions>"
                + "<action type=\"next\"><hdw-request type=\"webcam\" function=\"open\"><actions><action type=\"exception\">"
                + "<goto target=\"retry\"/></action></actions></hdw-request></action></actions></screen>"
                + "<screen id=\"retry\" type=\"numeric\"><fields/></screen></scenario>");
        TestEnvironment env = new TestEnvironment(); // no hardware, so the device call throws
        List<String> cancelled = new ArrayList<>();
        // Unlike run, a cancel callback is given here; it must stay unused when the exception
        // action handles the device failure.
        new ActionContext(env, () -> cancelled.add("cancel"), scenario.getScreenById("s").getActionMap().getActionByType("next").getSequence(),
                new HashMap<String, Object>(), (short) 42).execute();

        assertEquals(Collections.singletonList("retry"), env.screens);
        assertEquals(Collections.emptyList(), cancelled);
    }

    @Test
    public void readFileKeepsLineBreaks() throws Exception {
        File file = tmp.newFile("lines.txt");
        Files.write(file.toPath(), "first\nsecond\n".getBytes(StandardCharsets.UTF_8));
        Map<String, Object> data = new HashMap<>();
        // A ReadFile step built directly, without XML, storing the file text under the key text;
        // the expected value keeps both newlines.
        new ActionContext(new TestEnvironment(), null, Collections.<ru.torteza.input.model.advanced.actions.ActionElement>singletonList(
                new ru.torteza.input.model.advanced.actions.simple.ReadFile(file.getPath(), "text", null)), data, (short) 42).execute();
        assertEquals("first\nsecond\n", value(data, "text"));
    }

    /**
     * The timeout turns a hang into a failure.
     */
    @Test(timeout = 30000)
    public void scriptWithLongOutputEnds() throws Exception {
        File script = tmp.newFile("chatty.sh");
        // Writes 300000 zero bytes to stdout and again to stderr, more than a pipe buffer usually
        // holds, so the script can finish only if both streams keep being read.
        Files.write(script.toPath(), "#!/bin/sh\nhead -c 300000 /dev/zero\nhead -c 300000 /dev/zero >&2\n".getBytes(StandardCharsets.UTF_8));
        assertTrue(script.setExecutable(true));
        // The RuntimeConfiguration singleton keeps this bin path after the test; the XML names the
        // script chatty while the file on disk is chatty.sh.
        ru.torteza.input.model.advanced.configuration.RuntimeConfiguration.getInstance().setBinPath(tmp.getRoot());
        Scenario scenario = ru.torteza.parser.adv.Parser.parse("<scenario begin=\"s\"><screen id=\"s\" type=\"numeric\"><fields/><actions>"
                + "<action type=\"next\"><execute-script script=\"chatty\"><actions><action type=\"success\">"
                + "<set key=\"done\" value=\"yes\"/></action></actions></execute-script></action></actions></screen></scenario>");
        Map<String, Object> data = run(scenario, "s", "next", new TestEnvironment(), new HashMap<String, Object>());
        assertEquals("yes", value(data, "done"));
    }

    @Test
    public void storeReadsAndRunsScenario() throws Exception {
        // The store is asked for id 42 below, and the file is named with that id.
        Files.write(new File(tmp.getRoot(), "42.xml").toPath(), SCENARIO.getBytes(StandardCharsets.UTF_8));
        Scenario scenario = new ScenarioStore(tmp.getRoot()).getScenario(42, Locale.ENGLISH);
        assertEquals("enter", scenario.getBegin());

        TestEnvironment env = new TestEnvironment();
        Map<String, Object> data = new HashMap<>();
        data.put("account", new InputElement("account", "Account", "12345"));
        run(scenario, "enter", "next", env, data);

        assertEquals("the dialog holds the script", Collections.emptyList(), env.screens);
        assertEquals("Pay 12345?", env.dialogs.get(0).getMessage());
        assertEquals("check", env.requests.get(0).getFunction());
        // Choosing ok runs the dialog's action, then the remaining steps: clear-except, then the
        // goto, which finds vip yes and count 3 and shows confirm.
        env.dialogs.get(0).onSelectAction("ok");

        assertEquals(Collections.singletonList("confirm"), env.screens);
        Map<String, Object> shown = env.shown;
        // clear-except leaves exactly these keys; tmp and old_a and old_b were cleared earlier,
        // and amount is dropped here.
        assertEquals(new java.util.TreeSet<>(java.util.Arrays.asList("account", "plus", "calc", "label", "joined", "vip",
                "kind", "count", "income", "checked", "confirmed")), new java.util.TreeSet<>(shown.keySet()));
        assertEquals("12350", value(shown, "plus"));
        assertEquals("246", value(shown, "calc"));
        assertEquals("A-1234512350", value(shown, "joined"));
        assertEquals("yes", value(shown, "vip"));
        assertEquals("main", value(shown, "kind"));
        assertEquals("3", value(shown, "count"));
        assertEquals(String.format("%.2f", 3.0), value(shown, "income"));
        assertEquals("ok:n12345", value(shown, "checked"));
        assertEquals("yes", value(shown, "confirmed"));
        assertTrue(env.errors.isEmpty());
        assertNotNull(scenario.getScreenById("confirm"));

        // Reuses env, so screens keeps confirm at index 0 and the reset's goto adds enter at index
        // 1; clear-all runs before the goto, so shown is empty.
        run(scenario, "enter", "reset", env, data);
        assertEquals("enter", env.screens.get(1));
        assertTrue(env.shown.isEmpty());
    }
}
