/*
 * Read-only view over an EventStorageEngine: queries and token lookups pass straight through to
 * the engine, so their ranges and results are whatever the engine defines.
 */
package io.obrelia.axonserver.localstorage;

import io.obrelia.axonserver.grpc.event.EventWithToken;

import java.util.function.Predicate;

public class EventStreamReader {
    private final EventStorageEngine engine;

    public EventStreamReader(EventStorageEngine engine) {
        this.engine = engine;
    }

    /**
     * The predicate is handed to the engine unchanged and receives the matching events.
     */
    public void query(QueryOptions queryOptions, Predicate<EventWithToken> consumer) {
        engine.query(queryOptions, consumer);
    }

    public long tokenAt(long instant) {
        return engine.getTokenAt(instant);
    }

    public long firstToken() {
        return engine.getFirstToken();
    }

    public long lastToken() {
        return engine.getLastToken();
    }
}
