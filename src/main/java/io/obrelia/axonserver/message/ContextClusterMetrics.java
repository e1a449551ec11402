/*
 * Removes per-context dispatch metrics when a context is deleted. Spring delivers each
 * ContextDeleted event to the listener, which passes the deleted context's name to the command,
 * query and legacy event dispatchers in turn. The three dispatchers are injected through the
 * constructor and are used only for this cleanup.
 */
package io.obrelia.axonserver.message;

import io.obrelia.axonserver.applicationevents.ContextEvents;
import io.obrelia.axonserver.message.command.CommandDispatcher;
import io.obrelia.axonserver.message.event.LegacyEventDispatcher;
import io.obrelia.axonserver.message.query.QueryDispatcher;

import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

/**
 * Listens to {@link io.obrelia.axonserver.applicationevents.ContextEvents.ContextDeleted} events and cleans up
 * the metrics related to this context.
 */
@Component
public class ContextClusterMetrics {

    private final LegacyEventDispatcher legacyEventDispatcher;
    private final QueryDispatcher queryDispatcher;
    private final CommandDispatcher commandDispatcher;

    public ContextClusterMetrics(CommandDispatcher commandDispatcher,
                                 QueryDispatcher queryDispatcher,
                                 LegacyEventDispatcher legacyEventDispatcher) {
        this.commandDispatcher = commandDispatcher;
        this.queryDispatcher = queryDispatcher;
        this.legacyEventDispatcher = legacyEventDispatcher;
    }

    @EventListener
    public void on(ContextEvents.ContextDeleted contextDeleted) {
        // The three calls run one after another, so an exception thrown by one dispatcher skips
        // the cleanup in the dispatchers after it.
        commandDispatcher.deleteMetrics(contextDeleted.context().getName());
        queryDispatcher.deleteMetrics(contextDeleted.context().getName());
        legacyEventDispatcher.deleteMetrics(contextDeleted.context().getName());
    }
}
