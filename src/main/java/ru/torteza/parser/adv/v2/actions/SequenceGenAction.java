/*
 * Turns a "sequence-generator" element into a SimpleSequenceGenerator, the only generator type
 * accepted; any other "type" value fails parsing. parse checks the type and hands off to
 * createSimpleGenerator. That method copies the attributes onto the generator and builds its
 * action map from the element with ScenarioHelper and the shared context. Only after that does it
 * check that name and result-key are set.
 */
package ru.torteza.parser.adv.v2.actions;

import org.w3c.dom.Element;

import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.validator.sequence.SequenceGenerator;
import ru.torteza.input.model.advanced.actions.validator.sequence.SimpleSequenceGenerator;
import ru.torteza.parser.ActionAnnotation;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.ScenarioHelper;
import ru.torteza.parser.adv.v2.ParserContext;

@ActionAnnotation(name = "sequence-generator")
public class SequenceGenAction extends ParseAction {
    @Override
    public ActionElement parse(Element element, ParserContext context) throws ParseException {
        String type = getAttribute(element, "type");

        // Comparing against the literal keeps a null type from throwing NullPointerException; it
        // gets the same "Unknown type" error.
        if (!"simple".equals(type))
            throw new ParseException("Unknown type sequence generator:" + type);

        return createSimpleGenerator(element, context);
    }

    private SequenceGenerator createSimpleGenerator(Element element, ParserContext context) throws ParseException {
        SimpleSequenceGenerator ssg = new SimpleSequenceGenerator();
        ssg.setName(getAttribute(element, "name"));
        ssg.setStart(getAttribute(element, "start"));
        ssg.setEnd(getAttribute(element, "end"));
        // Only the exact, case-sensitive string "true" sets the flag, so "TRUE", "yes" or an
        // absent attribute all give false.
        ssg.setLoop("true".equals(getAttribute(element, "loop")));
        ssg.setNoIncrement("true".equals(getAttribute(element, "no-increment")));
        ssg.setResultKey(getAttribute(element, "result-key"));
        ssg.setResultTitle(getAttribute(element, "result-title"));
        ssg.setActionMap(ScenarioHelper.createActionMap(element, context));

        // The checks run after the action map is built, so nested actions are parsed before a
        // blank name is reported. A value made only of whitespace, such as "  ", counts as not
        // set.
        if ((ssg.getName() == null) || (ssg.getName().trim().isEmpty()))
            throw new ParseException("Sequence-generator. Parameter 'name' not set");
        if ((ssg.getResultKey() == null) || (ssg.getResultKey().trim().isEmpty()))
            throw new ParseException("Sequence-generator. Parameter 'result-key' not set");
        return ssg;
    }
}
