/*
 * Holds one branch of a Switch: either a boolean expression or a value to compare against the
 * switch's value, plus the action sequence to run when the branch is chosen. Jackson leaves null
 * fields out when serialising it to JSON.
 */
package ru.torteza.input.model.advanced.actions.conditional;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.List;

import ru.torteza.input.model.advanced.actions.ActionElement;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class Case implements Serializable {
    public static final long serialVersionUID = 0L;

    private String  expression;
    private String value;
    private List<ActionElement> sequence;

    public String getExpression() {
        return  expression;
    }

    public void setExpression(String expression) {
        this.expression =  expression;
    }

    public String getValue() {
        return value;
    }

    /**
     * The argument named condition is stored as the value, and toString also labels it condition.
     */
    public void setValue(String condition) {
        this.value = condition;
    }

    public List<ActionElement> getSequence() {
        return sequence;
    }

    public void setSequence(List<ActionElement> sequence) {
        this.sequence = sequence;
    }

    @Override
    public String toString() {
        return "Case{" +
                "expression=" + expression +
                ", condition=" + value +
                ", sequence=" + sequence +
                '}';
    }
}
