/*
 * Keys are processed in list order; the first one whose removal returns null aborts with
 * ExecuteException, leaving earlier keys already cleared and later ones untouched.
 */
package ru.torteza.input.model.advanced.actions.simple;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ExecuteException;

/**
 * Весьма простой шаг. Удаляет поле и помещает по его ключу null. Если поле не найдено - шаг завершается ошибкой
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Clear implements ActionElement {

    public static final long serialVersionUID = 0L;

    private List<String> keys;

    public Clear() {
    }

    public Clear(List<String> keys) {
        this.keys = keys;
    }

    public List<String> getKeys() {
        return keys;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }

    @Override
    public String toString() {
        return "Clear{" + "key=" + keys + "}";
    }

    @Override
    public void execute(ActionContext context) throws ExecuteException {
        // keys must be set; a null list fails with NullPointerException before anything is
        // removed.
        for (String key : keys) {
            if (context.remove(key) == null)
                throw new ExecuteException("Variable " + key + " not found");
            context.put(key, null);

        }


        context.execute();
    }
}
