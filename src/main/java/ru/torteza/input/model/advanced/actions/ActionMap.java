/*
 * Holds a non-null list of Action objects, read from JSON under "actions", and lets callers find
 * one by its type string.
 */
package ru.torteza.input.model.advanced.actions;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import ru.torteza.keeper.annotation.documentation.FieldDoc;
import ru.torteza.keeper.annotation.documentation.TypeDoc;

/**
 * Класс для расширенных настроек
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@TypeDoc("Список действий")
public class ActionMap implements Serializable {

    public static final long serialVersionUID = 0L;
    @FieldDoc("Список действий")
    private List<Action> actions;

    @JsonCreator
    public ActionMap(@JsonProperty("actions") List<Action> actions) {
        // The list is kept as given, not copied, so later changes made by the caller show through
        // getActions.
        if (actions == null) {
            throw new NullPointerException();
        }
        this.actions = actions;
    }

    public ActionMap(Action action) {
        if (action == null) {
            throw new NullPointerException();
        }
        // A single action is wrapped in a new mutable list.
        this.actions = new LinkedList<>();
        this.actions.add(action);
    }

    /**
     * Найти действие по типу
     *
     * @param type тип действия
     * @return действие или null если не найдено
     */
    public Action getActionByType(String type) {
        // Linear scan in list order: the first action whose getType equals type wins, so later
        // duplicates are never returned; null when none matches.
        Iterator<Action> it = actions.iterator();
        while (it.hasNext()) {
            Action action = it.next();
            if (action.getType().equals(type)) {
                return action;
            }
        }
        return null;
    }

    public List<Action> getActions() {
        return actions;
    }

    @Override
    public String toString() {
        return "ActionMap{" + "actions=" + actions + '}';
    }

}
