package io.obrelia.axonserver.admin.context.requestprocessor;

import io.obrelia.axonserver.admin.context.api.ContextUpdate;
import io.obrelia.axonserver.admin.context.api.ContextUpdateState;

import jakarta.annotation.Nonnull;

class ContextUpdateAdapter implements ContextUpdate {

    private final ContextUpdateState state;
    private final String contextName;

    public ContextUpdateAdapter(String contextName, ContextUpdateState state) {
        this.contextName = contextName;
        this.state = state;
    }

    @Override
    public @Nonnull ContextUpdateState state() {
        return state;
    }

    @Override
    public @Nonnull String name() {
        return contextName;
    }
}
