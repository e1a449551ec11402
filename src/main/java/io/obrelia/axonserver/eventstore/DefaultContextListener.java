/*
 * Keeps two sets of listeners and, when Spring publishes a context-deleted or context-purged
 * application event, calls each listener of the matching set with the context's name; each
 * registration returns a Runnable that removes that listener again.
 */
package io.obrelia.axonserver.eventstore;

import io.obrelia.axonserver.applicationevents.ContextEvents;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.function.Consumer;

import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

/**
 * Hands the names of the contexts that are deleted or purged on this node to the registered listeners.
 */
@Component
public class DefaultContextListener implements ContextListener {

    /**
     * Copy-on-write sets: registering one consumer twice keeps a single entry, and dispatch walks
     * a snapshot, so a listener may unregister itself while it is being called.
     */
    private final Set<Consumer<String>> deletedListeners = new CopyOnWriteArraySet<>();
    private final Set<Consumer<String>> purgedListeners = new CopyOnWriteArraySet<>();

    @Override
    public Runnable registerOnContextDeleted(Consumer<String> onContextDeleted) {
        deletedListeners.add(onContextDeleted);
        return () -> deletedListeners.remove(onContextDeleted);
    }

    @Override
    public Runnable registerOnContextPurged(Consumer<String> onContextPurged) {
        purgedListeners.add(onContextPurged);
        return () -> purgedListeners.remove(onContextPurged);
    }

    @EventListener
    public void on(ContextEvents.ContextDeleted contextDeleted) {
        // Listeners run in turn on the publishing thread; one that throws stops the rest from
        // being called.
        deletedListeners.forEach(listener -> listener.accept(contextDeleted.context().getName()));
    }

    @EventListener
    public void on(ContextEvents.ContextPurged contextPurged) {
        purgedListeners.forEach(listener -> listener.accept(contextPurged.context()));
    }
}
