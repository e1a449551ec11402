/*
 * Immutable, serializable pair of a context name and an active flag, both fixed at construction
 * without any validation.
 */
package io.obrelia.axonserver.plugin;

import java.io.Serializable;

public class PluginContextInfo implements Serializable {

    private final String context;
    private final boolean active;

    public String getContext() {
        return context;
    }

    public boolean isActive() {
        return active;
    }

    public PluginContextInfo(String context, boolean active) {
        this.context = context;
        this.active = active;
    }
}
