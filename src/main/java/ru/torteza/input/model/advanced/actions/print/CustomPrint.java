/*
 * Prints a custom template through the printer of the environment's hardware API, passing the
 * context data, and then lets the context carry on. If the hardware API or its printer is missing,
 * an ExecuteException is thrown and the context does not proceed.
 */
package ru.torteza.input.model.advanced.actions.print;

import com.fasterxml.jackson.annotation.JsonInclude;

import ru.torteza.input.model.advanced.AdvancedHardwareApi;
import ru.torteza.input.model.advanced.Printer;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ExecuteException;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class CustomPrint implements ActionElement {

    public static final long serialVersionUID = 0L;

    /**
     * Final, so the template is fixed at construction; it is the only property serialized, and
     * only when non-null.
     */
    private final String templateName;

    /**
     * Leaves the template name empty rather than null.
     */
    public CustomPrint() {
        this.templateName = "";
    }

    public CustomPrint(String templateName) {
        this.templateName = templateName;
    }

    @Override
    public void execute(ActionContext context) throws ExecuteException {
        // Both lookups are checked, so a missing API and a missing printer give distinct messages.
        AdvancedHardwareApi hardwareApi = context.getEnvironment().getHardwareApi();
        if (hardwareApi == null) {
            throw new ExecuteException("Advanced Hardware Api is null");
        }
        Printer printer = hardwareApi.getPrinter();
        if (printer == null) {
            throw new ExecuteException("Printer is null");
        }
        printer.printCustom(templateName, context.getData());
        // Runs only after printCustom returns without throwing.
        context.execute();
    }

    @Override
    public String toString() {
        return "CustomPrint{" +
                "templateName=" + templateName +
                '}';
    }
}
