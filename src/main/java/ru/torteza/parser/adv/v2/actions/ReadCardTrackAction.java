/*
 * Builds a ReadCardTrack from a read-card-track element. Key, key title and flags go into an
 * InputElement, the track attribute is parsed as an int, and the nested action map is attached
 * afterwards.
 */
package ru.torteza.parser.adv.v2.actions;

import org.w3c.dom.Element;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.simple.ReadCardTrack;
import ru.torteza.parser.ActionAnnotation;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.ScenarioHelper;
import ru.torteza.parser.adv.v2.ParserContext;

@ActionAnnotation(name = "read-card-track")
public class ReadCardTrackAction extends ParseAction {
    @Override
    public ActionElement parse(Element element, ParserContext context) throws ParseException {
        InputElement ie = new InputElement();
        ie.setKey(getAttribute(element, "key"));
        ie.setKeyTitle(getAttribute(element, "key-title"));
        ie.setFlags(getFlags(element));

        // Integer.parseInt throws NumberFormatException for a missing or non-numeric track, and
        // that unchecked exception leaves parse instead of a ParseException.
        ReadCardTrack readCardTrack = new ReadCardTrack(ie, Integer.parseInt(getAttribute(element, "track")));
        readCardTrack.setActionMap(ScenarioHelper.createActionMap(element, context));

        return readCardTrack;
    }
}
