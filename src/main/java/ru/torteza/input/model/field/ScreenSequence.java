/*
 * Serializable holder pairing a list of screen descriptions with a list of input elements. The
 * constructor and setters store the given lists themselves without copying or checks, so null is
 * allowed and later changes by the caller show through. Jackson drops null or empty lists from
 * output, and toString prints both lists.
 */
package ru.torteza.input.model.field;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.List;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.screen.description.ScreenDescription;
import ru.torteza.keeper.annotation.documentation.FieldDoc;
import ru.torteza.keeper.annotation.documentation.TypeDoc;

/**
 * Последовательность экранов
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@TypeDoc("Последовательность экранов")
public class ScreenSequence implements Serializable {

    /**
     * Fixed explicitly, so Java serialization does not derive an id from the class shape.
     */
    public static final long serialVersionUID = 0L;

    public ScreenSequence(){

    }

    public ScreenSequence(List<ScreenDescription> screens, List<InputElement> fields) {
        this.screens = screens;
        this.fields = fields;
    }


    @FieldDoc("Экраны")
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    private List<ScreenDescription> screens;

    @FieldDoc("Поля ввода")
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    private List<InputElement> fields;

    @Override
    public String toString() {
        return "ScreenSequence{" +
                "screens=" + screens +
                ", fields=" + fields +
                '}';
    }

    public List<InputElement> getFields() {
        return fields;
    }

    public void setFields(List<InputElement> fields) {
        this.fields = fields;
    }

    public List<ScreenDescription> getScreens() {
        return screens;
    }

    public void setScreens(List<ScreenDescription> screens) {
        this.screens = screens;
    }
}
