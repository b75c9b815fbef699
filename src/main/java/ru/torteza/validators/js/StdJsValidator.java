/*
 * Evaluates a validation script with the javax.script "js" engine, binding the input as "number",
 * and returns the result as a Boolean.
 */
package ru.torteza.validators.js;

import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.SimpleScriptContext;

import ru.torteza.input.model.field.text.JsValidator;

public class StdJsValidator implements JsValidator.JsValidateEngine {
    private final ScriptEngineManager manager = new ScriptEngineManager();

    /**
     * A Java without a "js" engine (15 and later) fails here, so JsValidator falls back to Rhino.
     */
    public StdJsValidator() {
        if (manager.getEngineByName("js") == null) {
            throw new IllegalStateException("No javax.script engine for js");
        }
    }

    @Override
    public boolean validate(String script, String data) throws Exception {
        // Each call gets a fresh context, so bindings from earlier input never carry over.
        ScriptEngine jsEngine = manager.getEngineByName("js");
        SimpleScriptContext engineContext = new SimpleScriptContext();
        engineContext.setAttribute("number", data, ScriptContext.ENGINE_SCOPE);
        jsEngine.setContext(engineContext);
        // A script whose value is not a Boolean makes this cast throw ClassCastException.
        return (Boolean) jsEngine.eval(script);
    }
}
