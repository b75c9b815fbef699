/*
 * Step that asks the environment to play the sound named by file and then continues the script.
 */
package ru.torteza.input.model.advanced.actions.simple;

import com.fasterxml.jackson.annotation.JsonInclude;

import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ExecuteException;

/**
 * Plays a sound through the environment and goes on at once.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PlaySound implements ActionElement {

    public static final long serialVersionUID = 0L;

    private final String file;

    public PlaySound(String file) {
        this.file = file;
    }

    @Override
    public void execute(ActionContext context) throws ExecuteException {
        // play returns nothing and its outcome is not checked. In SimpleEnvironment the method is
        // empty, so the step only continues.
        context.getEnvironment().play(file);
        context.execute();
    }

    @Override
    public String toString() {
        return "PlaySound{file=" + file + '}';
    }
}
