package ru.torteza.input.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;

import ru.torteza.input.model.advanced.Scenario;
import ru.torteza.input.model.form.Form;
import ru.torteza.parser.FormStoreTest;
import ru.torteza.parser.ScenarioRunTest;
import ru.torteza.parser.adv.Parser;
import ru.torteza.parser.uni.v2.FormParserW3C;

/**
 * A parsed form and scenario go to JSON and back by their @cls type names. Derived values
 * (an element's masked value, a date range's dates) are written but not read back. Tables and
 * switch steps have no JSON form in the model, so they are left out.
 */
public class JsonRoundTripTest {

    @Test
    public void formAndScenarioSurviveJson() throws Exception {
        ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        Form form = new FormParserW3C().getForm(FormStoreTest.FORMS.replaceAll("<table-field.*</table-field>", ""), "100", null);
        String json = mapper.writeValueAsString(form);
        Form back = mapper.readValue(json, Form.class);
        assertEquals(json, mapper.writeValueAsString(back));
        for (String type : new String[]{"sd-base", "sd-uni", "sd-sum", "f-text", "f-numeric", "f-selector", "f-checkbox",
                "f-date", "v-regex", "v-numeric-range", "v-empty", "fl-void", "fm-void", "m-void", "cd-sequence", "dr-r"}) {
            assertTrue(type, json.contains("\"@cls\":\"" + type + "\""));
        }
        assertTrue(((ru.torteza.input.model.field.text.TextField) back.getScreenSequence().getScreens().get(0).getSequence()
                .getFields().get(0)).getValidator().validate("9123456789"));

        Scenario scenario = Parser.parse(ScenarioRunTest.SCENARIO.replaceAll("<switch.*</switch>", ""));
        json = mapper.writeValueAsString(scenario);
        assertEquals(json, mapper.writeValueAsString(mapper.readValue(json, Scenario.class)));
        for (String type : new String[]{"sd-uni", "sd-confirm", "ae-set", "ae-clear-like", "ae-math", "ae-if", "ae-for",
                "ae-calc-income", "ae-default-online-request", "ae-dialog-action", "ae-clear-except", "ae-goto", "ae-clear-all"}) {
            assertTrue(type, json.contains("\"@cls\":\"" + type + "\""));
        }
    }
}
