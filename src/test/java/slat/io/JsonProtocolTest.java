/*
 * Round-trip tests of the JSON wire format. Each test has one side write a value and the other
 * side read that text back: JSonServerHandler writes into a StringBuilder and JSonClientHandler
 * parses it, or the other way round. The test then compares the fields that arrived. The last test
 * feeds the client a reply whose field has the wrong type and expects WrongFormatException.
 */
package slat.io;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import slat.model.Confirm;
import slat.model.Currency;
import slat.model.Dealer;
import slat.model.Group;
import slat.model.Locale;
import slat.model.Menu;
import slat.model.MenuItem;
import slat.model.Point;
import slat.model.References;
import slat.model.Response;

/**
 * The JSON protocol: what one side writes, the other side reads.
 */
public class JsonProtocolTest {

    @Test
    public void referencesSentByServerAreReadByClient() throws WrongFormatException {
        Map<String, Locale> locales = new HashMap<>();
        // The fourth argument, "Phone payment", is the print name read back through
        // getLocale("en") at the end of the test.
        locales.put("en", new Locale("en", "en_US", "Phone", "Phone payment", "Mobile phone", "", ""));
        // The Cyrillic name checks that non-ASCII text passes through the JSON unchanged.
        MenuItem item = new MenuItem(7, 3, (short) 70, 0, "Телефон", "phone.png", null, null, null, 100, 1500000, "RUB", 1, 0, 0, locales);
        Menu menu = new Menu();
        menu.setGroup(new Group(3, 0, "Связь", "mobile.png", Collections.<Group>emptyList(), Collections.singletonList(item)));
        Point point = new Point();
        point.setId(12);
        References refs = new References();
        refs.setMaxVersion(5);
        refs.setCurrencies(Collections.singletonList(new Currency("USD", 1, 0.5f)));
        refs.setDealer(new Dealer((short) 4, "Agent", "7700", "Moscow", "+7 495 000", "9-18", Collections.singletonMap("account_num", "40702")));
        refs.setPoint(point);
        refs.setMenu(menu);

        // processReferences appends its JSON to this builder, and the client parses only that
        // string, so both handlers meet nowhere but the text.
        StringBuilder wire = new StringBuilder();
        new JSonServerHandler(wire, null).processReferences(refs);
        Response<References> res = new JSonClientHandler().references(wire.toString());

        // The response carries a result code beside the data, and 0 is expected for this round
        // trip.
        assertEquals(0, res.getResult());
        References got = res.getData();
        assertEquals(5, got.getMaxVersion());
        // The ratio checks both fields at once: nominal 1 over rate 0.5 gives exactly 2. That
        // quotient is exact in float, so a delta of 0 holds.
        assertEquals(2f, got.getCurrencies().get(0).getNominal() / got.getCurrencies().get(0).getRate(), 0f);
        assertEquals("40702", got.getDealer().getProperties().get("account_num"));
        assertEquals(12, got.getPoint().getId());
        MenuItem gotItem = got.getMenu().getGroup().getMenuItems().get(0);
        assertEquals("Телефон", gotItem.getName());
        assertEquals("Phone payment", gotItem.getLocale("en").getPrintName());
    }

    @Test
    public void confirmSentByClientIsReadByServer() throws WrongFormatException {
        Confirm confirm = new Confirm();
        confirm.setLogin("agent");
        confirm.setPin("1234");
        confirm.setPassword("token");

        String wire = new JSonClientHandler().confirm(confirm);
        // The builder given to the server handler is only its output buffer, and reading a Confirm
        // leaves it untouched here.
        Confirm got = new JSonServerHandler(new StringBuilder(), null).confirm(wire);

        assertEquals("agent", got.getLogin());
        assertEquals("1234", got.getPin());
        assertEquals("token", got.getPassword());
    }

    @Test(expected = WrongFormatException.class)
    public void brokenReplyIsWrongFormat() throws WrongFormatException {
        // The result code 0 is valid, so the failure must come from maxVersion, which is a string
        // here where a number is read back elsewhere.
        new JSonClientHandler().references("{\"r\":0,\"d\":{\"maxVersion\":\"five\"}}");
    }
}
