/*
 * Builds a ReadFile from a read-file element. Both file-name and target-key are required, and the
 * file is resolved against the runtime home path.
 */
package ru.torteza.parser.adv.v2.actions;

import java.io.File;

import org.w3c.dom.Element;

import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.simple.ReadFile;
import ru.torteza.input.model.advanced.configuration.RuntimeConfiguration;
import ru.torteza.parser.ActionAnnotation;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.ScenarioHelper;
import ru.torteza.parser.adv.v2.ParserContext;

@ActionAnnotation(name = "read-file")
public class ReadFileAction extends ParseAction {
    @Override
    public ActionElement parse(Element element, ParserContext context) throws ParseException {
        String fileName = getNotNullAttribute(element, "file-name", "'read-file' does not contain 'file-name'");
        String targetKey = getNotNullAttribute(element, "target-key", "'read-file' does not contain 'target-key'");

        // The path is fixed at parse time by joining the home path, the platform separator and the
        // file name. For example, home /opt/app and file data.txt give /opt/app/data.txt on
        // Unix-like systems.
        return new ReadFile(
                RuntimeConfiguration.getInstance().getHomePath() + File.separator + fileName,
                targetKey,
                ScenarioHelper.createActionMap(element, context));
    }
}
