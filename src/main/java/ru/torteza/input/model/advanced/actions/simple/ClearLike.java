/*
 * Clears context values by key pattern. Each key of the context's data is tested with
 * String.matches, and each match is removed from every level through ClearAll.removeAll before the
 * script continues.
 */
package ru.torteza.input.model.advanced.actions.simple;

import com.fasterxml.jackson.annotation.JsonInclude;

import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ExecuteException;

/**
 * Removes every value whose key matches the regex as a whole, then goes on. Without a regex
 * nothing is removed.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ClearLike implements ActionElement {

    public static final long serialVersionUID = 0L;

    private String regex;

    public ClearLike() {
    }

    public ClearLike(String regex) {
        this.regex = regex;
    }

    public String getRegex() {
        return regex;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }

    @Override
    public void execute(ActionContext context) throws ExecuteException {
        if (regex != null) {
            for (String key : context.getData().keySet()) {
                // The whole key must fit the pattern: "tmp.*" removes "tmp1" but not "a_tmp1". An
                // invalid pattern throws PatternSyntaxException, and only once a key is tested.
                if (key.matches(regex)) {
                    ClearAll.removeAll(context, key);
                }
            }
        }
        context.execute();
    }

    @Override
    public String toString() {
        return "ClearLike{regex=" + regex + '}';
    }
}
