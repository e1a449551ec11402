package io.obrelia.axonserver.eventstore;

import java.util.function.Consumer;

/**
 * Interface for registering listeners on context events such as deletion and purging.
 */
public interface ContextListener {
    /**
     * Each registration returns a Runnable; the consumer is given a String per event.
     */
    Runnable registerOnContextDeleted(Consumer<String> onContextDeleted);
    Runnable registerOnContextPurged(Consumer<String> onContextPurged);
}
