/*
 * Writes FORMS as forms.xml in a temporary folder and reads service 100 through FormStore. It
 * checks how one form with every field kind is split into screens and fields. The screen
 * descriptions are flattened into a type list and a field list, and the fields are then checked
 * one by one. The checks cover validators, required flags, row widths, selector sums and nested
 * sequences, the table's column width, and filling a field from environment data. A second,
 * minimal form for service 7 is read last.
 */
package ru.torteza.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.ModelEnvironment;
import ru.torteza.input.model.field.FieldType;
import ru.torteza.input.model.field.IdentityField;
import ru.torteza.input.model.field.selector.SelectorField;
import ru.torteza.input.model.field.selector.custom.SequenceCustomData;
import ru.torteza.input.model.field.table.TableField;
import ru.torteza.input.model.field.text.TextField;
import ru.torteza.input.model.form.Form;
import ru.torteza.input.model.screen.description.ScreenDescription;
import ru.torteza.parser.uni.FormStore;

/**
 * A universal form read through FormStore, with every kind of screen and field.
 */
public class FormStoreTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The tail shared by the letter fields: length and keyboard attributes, an empty check, and
     * the closing tag, so callers supply only the opening part.
     */
    static final String TEXT = "max-len=\"20\" keyboard=\"letter:[ru,en]:lower:true\"><verify type=\"empty\"/></text-field>";
    /**
     * Service 100 uses id1 as its sum view with limits 10 to 15000. Service 7 has only a
     * set-field.
     */
    public static final String FORMS = "<forms><form service-id=\"100\" sum-view=\"id1\" min-sum-limit=\"10\" max-sum-limit=\"15000\">\n"
            + "<text-field name=\"id1\" message=\"Phone\" max-len=\"10\" keyboard=\"digital\"><verify><rule regex=\"9\\d{9}\"/></verify></text-field>\n"
            + "<numeric-field name=\"count\" message=\"Count\" min=\"1\" max=\"10\"/>\n"
            + "<text-selector name=\"id2\" message=\"Tariff\"><item text=\"Basic\" value=\"1\" sum=\"100\"/>"
            + "<item text=\"Premium\" value=\"2\" sum=\"250\"><text-field name=\"promo\" " + TEXT + "</item></text-selector>\n"
            + "<group-field message=\"Options\"><checkbox-field name=\"agree\" message=\"I agree\" required=\"false\"/>"
            + "<date-field name=\"day\" format=\"dd.MM.yyyy\" from=\"-30\" to=\"0\" default=\"0\"/></group-field>\n"
            + "<row><text-field name=\"first\" width=\"40\" " + TEXT + "<text-field name=\"last\" " + TEXT + "</row>\n"
            + "<popup-field message=\"More\"><text-field name=\"email\" " + TEXT + "</popup-field>\n"
            + "<table-field name=\"bills\" readonly=\"true\"><columns><column key=\"n\" title=\"No\" width=\"1\"/>"
            + "<column key=\"s\" title=\"Sum\" width=\"3\"/></columns><items><item sum=\"10\"><cell key=\"n\" value=\"1\"/>"
            + "<cell key=\"s\" value=\"10\"/></item></items></table-field>\n"
            + "<set-field name=\"channel\" title=\"Channel\" value=\"terminal\"/><send-request message=\"Checking\"/>\n"
            + "</form><form service-id=\"7\"><set-field name=\"a\" value=\"b\"/></form></forms>";

    @Test
    public void storeReadsFormWithAllFieldKinds() throws Exception {
        Files.write(new File(tmp.getRoot(), "forms.xml").toPath(), FORMS.getBytes(StandardCharsets.UTF_8));
        // The store reads forms.xml from the first folder. The second argument here is an empty
        // path.
        FormStore store = new FormStore(tmp.getRoot(), new File(""));
        Form form = store.getForm(100, Locale.ENGLISH);

        List<String> types = new ArrayList<>();
        List<IdentityField> fields = new ArrayList<>();
        for (ScreenDescription sd : form.getScreenSequence().getScreens()) {
            types.add(sd.getType());
            fields.addAll(sd.getSequence().getFields());
        }
        // Seven screens for nine fields. The group puts agree and day on one letter screen, and
        // the row puts first and last on another. The promo field stays inside its selector item,
        // and set-field and send-request give no screen.
        assertEquals(java.util.Arrays.asList("digital", "digital", "selector", "letter", "letter", "popup", "table"), types);
        List<String> ids = new ArrayList<>();
        List<FieldType> kinds = new ArrayList<>();
        for (IdentityField f : fields) {
            ids.add(f.getId());
            kinds.add(f.getType());
        }
        assertEquals(java.util.Arrays.asList("id1", "count", "id2", "agree", "day", "first", "last", "email", "bills"), ids);
        // The phone field is Letter although its keyboard is digital. Only numeric-field gives
        // Numeric.
        assertEquals(java.util.Arrays.asList(FieldType.Letter, FieldType.Numeric, FieldType.Selector, FieldType.CheckBox,
                FieldType.Date, FieldType.Letter, FieldType.Letter, FieldType.Letter, FieldType.Table), kinds);
        // The set-field becomes a sequence-level field keyed by its name, and send-request becomes
        // the demand message.
        assertEquals("channel", form.getScreenSequence().getFields().get(0).getKey());
        assertEquals("Checking", form.getDemandMessage());

        TextField phone = (TextField) fields.get(0);
        // id1 is required with only a regex rule, while agree is marked required=false.
        assertTrue(phone.isRequired());
        assertTrue(phone.getValidator().validate("9123456789"));
        assertFalse(phone.getValidator().validate("8123456789"));
        assertFalse(fields.get(3).isRequired());
        // first takes width 40 and last has none, so last gets the remaining 60.
        assertEquals("row widths share the rest", 60, fields.get(6).getWidth());

        SelectorField tariff = (SelectorField) fields.get(2);
        // Sums are kept in minor units: 250 in the XML becomes 25000.
        assertEquals(25000, tariff.getItems().get(1).getData().getSum().getSum());
        // The promo field nested in the Premium item is kept as a screen sequence under the
        // #sequence key.
        SequenceCustomData sub = (SequenceCustomData) tariff.getItems().get(1).getCustomData().get("#sequence");
        assertEquals("promo", sub.getScreenSequence().getScreens().get(0).getSequence().getFields().get(0).getId());
        // Column widths 1 and 3 become fractions of their total 4, so the first column is 0.25.
        assertEquals(0.25, ((TableField) fields.get(8)).getColumns().get(0).getWidth(), 1e-9);

        HashMap<String, Object> data = new HashMap<>();
        data.put("id1", new InputElement("id1", "Phone", "9001112233"));
        // initFields fills the phone from the data entry keyed by its id.
        form.getScreenSequence().getScreens().get(0).getSequence().initFields(new ModelEnvironment(data, "CUR", 1.0, null));
        assertEquals("9001112233", phone.getValue());

        // A null locale still finds service 7 in forms.xml.
        assertEquals("b", store.getForm(7, null).getScreenSequence().getFields().get(0).getValue());
    }
}
