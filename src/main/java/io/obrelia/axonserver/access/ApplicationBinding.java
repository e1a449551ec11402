/*
 * Immutable holder for an application name, which Jackson reads and writes under the "name"
 * property.
 */
package io.obrelia.axonserver.access;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ApplicationBinding {
    private final String name;

    @JsonGetter("name")
    public String getName() {
        return name;
    }

    /**
     * Jackson builds instances through this constructor, so the class needs no default constructor
     * or setters.
     */
    @JsonCreator
    public ApplicationBinding(@JsonProperty("name")String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "Application: " + name;
    }
}
