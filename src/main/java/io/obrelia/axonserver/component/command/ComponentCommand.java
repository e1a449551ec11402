/*
 * Command name with its component and context, usable in component filtering as a ComponentItem.
 */
package io.obrelia.axonserver.component.command;

import io.obrelia.axonserver.component.ComponentItem;

/**
 * A command that a component handles in a context.
 */
public record ComponentCommand(String name, String component, String context) implements ComponentItem {

    /**
     * Bean-style getter with the same value as name().
     */
    public String getName() {
        return name;
    }
}
