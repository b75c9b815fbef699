/*
 * Immutable screen entry that Jackson can build: one screen description paired with two action
 * maps, one for actions and one for navigation, with null fields left out when serialized.
 */
package ru.torteza.input.model.advanced;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import ru.torteza.input.model.advanced.actions.ActionMap;
import ru.torteza.input.model.screen.description.ScreenDescription;
import ru.torteza.keeper.annotation.documentation.FieldDoc;
import ru.torteza.keeper.annotation.documentation.TypeDoc;

@JsonInclude(JsonInclude.Include.NON_NULL)
@TypeDoc("Дополнительное описание экранов")
public class AdvancedScreenDescription implements Serializable {
    public static final long serialVersionUID = 0L;
    @FieldDoc("Описание экрана")
    private final ScreenDescription description;

    @FieldDoc("Последовательность действий")
    private final ActionMap actionMap;

    private final ActionMap navigationMap;

    /**
     * Jackson binds each JSON property by name to a parameter. Nothing is checked, so any of the
     * three fields may end up null.
     */
    @JsonCreator
    public AdvancedScreenDescription(@JsonProperty("description") ScreenDescription description, @JsonProperty("actionMap") ActionMap actionMap, @JsonProperty("navigationMap") ActionMap navigationMap) {

        this.description = description;
        this.actionMap = actionMap;
        this.navigationMap = navigationMap;

    }

    public ActionMap getActionMap() {
        return actionMap;
    }

    /**
     * Scenario.addScreen keys screens by this description's id, so a screen with a null
     * description cannot be added there.
     */
    public ScreenDescription getDescription() {
        return description;
    }


    public ActionMap getNavigationMap() {
        return navigationMap;
    }

    /**
     * Only the description is printed. Both action maps are left out of the text.
     */
    @Override
    public String toString() {
        return "AdvancedScreenDescription{" +
                "description=" + description +
                "}";
    }
}
