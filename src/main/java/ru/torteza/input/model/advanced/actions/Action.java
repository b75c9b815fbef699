/*
 * Serializable bean for one action. It holds a type string naming the trigger, a display title
 * with an optional localization resource id, a flag marking the current navigation item, and the
 * ordered list of steps to run. Jackson leaves out null fields when writing it, so an action
 * without a title id or a sequence carries no such keys.
 */
package ru.torteza.input.model.advanced.actions;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.List;

import ru.torteza.keeper.annotation.documentation.FieldDoc;
import ru.torteza.keeper.annotation.documentation.TypeDoc;

/**
 * A named trigger of a screen or a step (next, prev, success, error, ok, ...) with the steps it
 * runs.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@TypeDoc("Действие")
public class Action implements Serializable {

    public static final long serialVersionUID = 0L;

    @FieldDoc("Тип действия")
    private String type;
    @FieldDoc("Название")
    private String title;
    @FieldDoc("id ресурса локализации названия")
    private String titleId;
    /**
     * Jackson derives the property name from isCurent and setCurent, so renaming the accessors
     * changes the property name; it is false unless set.
     */
    @FieldDoc("Текущий пункт навигации")
    private boolean curent;
    @FieldDoc("Последовательность шагов")
    private List<ActionElement> sequence;

    public Action() {
    }

    /**
     * Leaves titleId and sequence null and curent false.
     */
    public Action(String type, String title) {
        this.type = type;
        this.title = title;
    }

    public Action(String type, String title, String titleId) {
        this(type, title);
        this.titleId = titleId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleId() {
        return titleId;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public boolean isCurent() {
        return curent;
    }

    public void setCurent(boolean curent) {
        this.curent = curent;
    }

    public List<ActionElement> getSequence() {
        return sequence;
    }

    public void setSequence(List<ActionElement> sequence) {
        this.sequence = sequence;
    }

    /**
     * titleId and curent are left out of this text.
     */
    @Override
    public String toString() {
        return "Action{type=" + type + ", title=" + title + ", sequence=" + sequence + '}';
    }
}
