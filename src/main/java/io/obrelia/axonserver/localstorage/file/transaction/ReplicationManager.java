package io.obrelia.axonserver.localstorage.file.transaction;

import io.obrelia.axonserver.localstorage.EventTypeContext;
import io.obrelia.axonserver.localstorage.SerializedEvent;

import java.util.List;
import java.util.function.Consumer;

/**
 * Implementations of the replication manager are responsible to replicate appended transactions to all nodes.
 */
public interface ReplicationManager {

    void registerListener(EventTypeContext eventTypeContext, Consumer<Long> tokenConsumer);
    int getQuorum(String context);
    void publish(EventTypeContext eventTypeContext, List<SerializedEvent> eventList, long waitForState);
}
