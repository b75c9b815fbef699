/*
 * Immutable pair binding an Event to the id of the action it triggers; both values are set once in
 * the constructor and not checked for null.
 */
package ru.torteza.input.model.screen;

import java.io.Serializable;

public class EventRule implements Serializable {

    public static final long serialVersionUID = 0L;

    private final Event event;
    private final String actionId;

    public EventRule(Event event, String actionId) {
        this.event = event;
        this.actionId = actionId;
    }

    public Event getEvent() {
        return event;
    }

    public String getActionId() {
        return actionId;
    }

    @Override
    public String toString() {
        return "EventRule{" +
                "event=" + event +
                ", actionId=" + actionId +
                '}';
    }
}
