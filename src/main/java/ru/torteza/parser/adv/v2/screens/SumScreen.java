/*
 * Describes the sum-entry screen. It overrides parse, so none of the common steps in ScreenParser
 * run: no event rules, field sequence, barcode scanner or navigation map. The id is always
 * "sum-screen". The type comes from the "sum" attribute, and both titles come from the "title"
 * attribute.
 */
package ru.torteza.parser.adv.v2.screens;

import java.util.LinkedList;

import org.w3c.dom.Element;

import ru.torteza.input.model.advanced.AdvancedScreenDescription;
import ru.torteza.input.model.advanced.actions.Action;
import ru.torteza.input.model.advanced.actions.ActionMap;
import ru.torteza.input.model.screen.description.ScreenDescription;
import ru.torteza.input.model.screen.description.SumScreenDescription;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.ScreenAnnotation;
import ru.torteza.parser.adv.v2.ParserContext;

@ScreenAnnotation(name = "sum")
public class SumScreen extends ScreenParser {

    public static final String SUM_SCREEN="sum-screen";

    @Override
    protected ScreenDescription _parse(Element element) throws ParseException {
        String sumScreen = getAttribute(element, "sum");
        String sumScreenElement = getAttribute(element, "title");
        SumScreenDescription ssd = new SumScreenDescription();
        ssd.setId(SUM_SCREEN);
        // Without a "sum" attribute, the type defaults to "sum".
        if (sumScreen == null) {
            sumScreen = "sum";
        }
        ssd.setType(sumScreen);
        // A missing "title" gives "id1" for both the title and the screen title, so the two always
        // match.
        ssd.setTitle(sumScreenElement == null ? "id1" : sumScreenElement);
        if (sumScreenElement == null) {
            sumScreenElement = "id1";
        }
        ssd.setScreenTitle(sumScreenElement);
        ssd.setDecor(getAttribute(element, "decor"));
        return ssd;
    }

    @Override
    public AdvancedScreenDescription parse(Element element, ParserContext ctx) throws ParseException {
        // Fixed set of actions; no navigation map
        ActionMap am = new ActionMap(new LinkedList<Action>());
        am.getActions().add(new Action("next", null));
        am.getActions().add(new Action("cbc", null));
        am.getActions().add(new Action("prev", null));
        am.getActions().add(new Action("exit", null));
        am.getActions().add(new Action("comm", null));
        return new AdvancedScreenDescription(_parse(element), am, null);
    }



}
