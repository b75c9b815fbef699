/*
 * Runs an external script from the configured bin directory as an asynchronous task, then
 * continues the action script according to its result. execute finds the script file, starts it
 * with params as arguments in the script's own directory, drains its output and returns either the
 * Integer exit code or the caught exception. onResult dispatches on that value: an exception runs
 * the "exception" action, exit code 0 runs "success" (or continues the parent context), and any
 * other code runs "error"; when the matching action is absent, failures cancel the script.
 */
package ru.torteza.input.model.advanced.actions.script;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.AsyncTask;
import ru.torteza.input.model.advanced.actions.Action;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionMap;
import ru.torteza.input.model.advanced.configuration.RuntimeConfiguration;

public class ExecuteScriptTask implements AsyncTask {
    private static final long serialVersionUID = 1L;
    private static final String OS = System.getProperty("os.name").toLowerCase();
    private static String[] extension;


    static {
        // Candidates are tried in array order, so on Windows "name.cmd" wins over "name.bat", and
        // elsewhere "name.sh" is tried before the bare name.
        if (OS.contains("win")) {
            extension = new String[]{".cmd", ".bat"};
        } else {
            extension = new String[]{".sh", ""};
        }
    }

    private final String fileName;
    private final ActionContext context;
    private final List<String> params;
    private final ActionMap actionMap;

    public ExecuteScriptTask(ActionContext context, ActionMap actionMap, String fileName, List<String> params) {
        this.fileName = fileName;
        this.context = context;
        this.params = params;
        this.actionMap = actionMap;
    }


    @Override
    public Object execute() {
        Object o;
        try {
            final File file = searchScriptFile(fileName);

            // The script path becomes the first command element by inserting into the list given
            // to the constructor, so getContextName and the error message afterwards show the path
            // as the first parameter.
            params.add(0, file.getAbsolutePath());
            final ProcessBuilder pb = new ProcessBuilder(params);
            pb.directory(file.getParentFile());
            // Both outputs share one pipe, which is read to its end so a full pipe cannot stall
            // the script (ProcessBuilder.Redirect needs API 26).
            pb.redirectErrorStream(true);
            final Process process = pb.start();
            final InputStream out = process.getInputStream();
            try {
                final byte[] buf = new byte[1024];
                // Reading continues until end of stream, which arrives when the process closes its
                // output, so waitFor is reached only after that.
                while (out.read(buf) > -1) {
                    // output is dropped
                }
            } finally {
                out.close();
            }
            o = process.waitFor();
        } catch (InterruptedException e) {
            o = e;
            // Catching InterruptedException clears the thread's interrupt flag; setting it again
            // lets callers further up still see the interruption.
            Thread.currentThread().interrupt();
        } catch (IOException e) {
            // FileNotFoundException from searchScriptFile is also an IOException, so a missing
            // script reaches onResult as an exception, the same as a failed start.
            o = e;
        }

        return o;
    }

    @Override
    public void onResult(Object result) {

        if (result instanceof Exception) {
            final Exception ex = (Exception) result;
            final Action action = actionMap.getActionByType("exception");
            if (action != null) {
                final ActionContext local = new ActionContext(getContextName(), context, action.getSequence());
                local.setTransparent(true);
                local.execute();
            } else {
                context.getEnvironment().showError(new Exception("Error script execute" + fileName + "(" + params + ")", ex));
                context.cancelScript();
            }
        } else {
            int exitCode = (Integer) result;
            if (exitCode == 0) {
                final Action action = actionMap.getActionByType("success");
                if (action != null) {
                    final ActionContext local = new ActionContext(getContextName(), context, action.getSequence());
                    local.execute();
                } else {
                    context.execute();
                }
            } else {


                final Action action = actionMap.getActionByType("error");
                if (action != null) {
                    final ActionContext local = new ActionContext(getContextName(), context, action.getSequence());
                    // The nonzero exit code is exposed to the error action as element #error-code;
                    // for example, exit code 2 gives the value "2".
                    InputElement inputElement = new InputElement("#error-code", "#error-code", Integer.toString(exitCode));
                    local.put(inputElement.getKey(), inputElement);
                    local.execute();
                } else {
                    context.cancelScript();
                }

            }
        }
    }

    private String getContextName() {
        return "execute script:" + fileName + "(" + params + ")";
    }

    private File searchScriptFile(String fileName) throws FileNotFoundException {
        File binPath = RuntimeConfiguration.getInstance().getBinPath();
        for (String ext : extension) {
            File file = new File(binPath, fileName + ext);
            // A candidate must exist, be readable and be executable, otherwise the next extension
            // is tried; after the last one a FileNotFoundException with no message is thrown.
            if (file.exists() && file.canRead() && file.canExecute())
                return file;
        }
        throw new FileNotFoundException();
    }
}
