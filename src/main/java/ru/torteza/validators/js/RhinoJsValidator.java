/*
 * Evaluates a validation script in Rhino with the input string bound to the global "number" and
 * returns the script's value as a Boolean.
 */
package ru.torteza.validators.js;

import org.mozilla.javascript.ClassShutter;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

import ru.torteza.input.model.field.text.JsValidator;

public class RhinoJsValidator implements JsValidator.JsValidateEngine {
    private Context cx;

    @Override
    public boolean validate(String script, String data) {
        cx = Context.enter();
        try {
            cx.setOptimizationLevel(-1);
            // Returning false for every name hides all Java classes from the script.
            cx.setClassShutter(new ClassShutter() {
                @Override
                public boolean visibleToScripts(String fullClassName) {
                    return false;
                }
            });
            Scriptable scope = cx.initStandardObjects();
            ScriptableObject.putProperty(scope, "number", Context.javaToJS(data, scope));
            return (Boolean) cx.evaluateString(scope, script, "", 1, null);
        } finally {
            // Releases the context entered above even when evaluation or the Boolean cast throws.
            Context.exit();
        }
    }
}
