/*
 * Immutable value that pairs a context name with an EventType, with equals, hashCode and toString
 * all built from both fields so it can serve as a map key; toString joins the name and the type
 * with a dash.
 */
package io.obrelia.axonserver.localstorage;

import java.util.Objects;

public class EventTypeContext {

    private final String name;
    private final EventType type;

    public EventTypeContext(String name, EventType type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public EventType getType() {
        return type;
    }

    /**
     * Returns the same field as getName; getEventType likewise mirrors getType.
     */
    public String getContext() {
        return name;
    }

    public EventType getEventType() {
        return type;
    }

    /**
     * True only for EVENT; a null type yields false because the comparison starts from the
     * constant.
     */
    public boolean isBaseType() {
        return EventType.EVENT.equals(type);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, type);
    }

    @Override
    public String toString() {
        return name + "-" + type;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        EventTypeContext that = (EventTypeContext) object;
        // Both fields take part, matching hashCode, so equal instances hash alike; a subclass
        // instance never equals this class because the classes are compared exactly.
        return (Objects.equals(this.name, that.name)) && (this.type == that.type);
    }
}
