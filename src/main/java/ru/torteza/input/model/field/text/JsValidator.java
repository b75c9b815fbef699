/*
 * Validates data by running a script through a JavaScript engine that is loaded by class name on
 * first use and kept in a static field shared by every instance. StdJsValidator is tried first and
 * RhinoJsValidator second. Any error from the script or the engine goes to an optional listener
 * and counts as a failed check.
 */
package ru.torteza.input.model.field.text;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Жс валидатор
 * 
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class JsValidator implements Validator {

    public static final String VARIABLE_NAME = "number";

    private final static long serialVersionUID = 1L;

    /**
     * Скрипт валидации
     */
    private final String script;

    private transient JsExceptionListener listener;

    /**
     * Static and transient, so the engine is never serialized and is shared by all instances under
     * the class lock.
     */
    private static transient JsValidateEngine jsEngine;

    @JsonCreator
    public JsValidator(@JsonProperty("script") String script) {
        // A null or empty script is refused with NullPointerException.
        if (script == null || script.isEmpty()) {
            throw new NullPointerException("Script is empty");
        }
        this.script = script;
    }

    public JsValidator(String script, JsExceptionListener listener) {
        this(script);
        this.listener = listener;
    }

    public void setListener(JsExceptionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean validate(String data) {
        // Engine creation and every script run hold the class lock, so no two validations ever run
        // at the same time.
        synchronized (JsValidator.class) {
            if (jsEngine == null) {//пытаемся создать сначала сами, потом rhino
                try {
                    jsEngine = createValidatorEngine();
                } catch (Throwable e) {
                    // If the Rhino class cannot load either, jsEngine stays null. This call then
                    // throws NullPointerException inside the try below and returns false, and the
                    // next call tries loading again.
                    jsEngine = createRhinoValidator();
                }
            }

            try {
                return jsEngine.validate(script, data);
            } catch (Throwable ex) {
                notifyListener(ex);
                // Any Throwable, including a failure of the engine itself, makes the data count as
                // invalid instead of propagating.
                return false;
            }
        }// sync
    }

    /**
     * The listener is transient, so after deserialization errors are dropped until setListener is
     * called.
     */
    private void notifyListener(Throwable ex) {
        if (listener != null) {
            listener.onError(ex);
        }//if
    }//notifyListener

    private JsValidateEngine createValidatorEngine() throws Throwable {
        return (JsValidateEngine)Class.forName("ru.torteza.validators.js.StdJsValidator").newInstance();
    }//createValidatorEngine

    private JsValidateEngine createRhinoValidator(){
        JsValidateEngine engine = null;
        try {
            engine = (JsValidateEngine) Class.forName("ru.torteza.validators.js.RhinoJsValidator").newInstance();
        } catch (Throwable e) {
        }
        return engine;
    }//createRhinoValidator


    public interface JsValidateEngine {

        boolean validate(String script, String data) throws Exception;

    }// JsValidateEngine


    public interface JsExceptionListener extends Serializable{

        void onError(Throwable error);

    }//JsExceptionListener

}// JsValidator
