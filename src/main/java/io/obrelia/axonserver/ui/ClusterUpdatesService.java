/*
 * Turns Spring application events about applications, contexts, nodes and replication groups into
 * one stream of updates for the console. Each listener tags its event with an UpdateType, and
 * publish emits the update into a single multicast sink that every subscriber of
 * subscribeToUpdates shares. A subscriber receives only the updates emitted while it is
 * subscribed.
 */
package io.obrelia.axonserver.ui;

import io.obrelia.axonserver.api.Authentication;
import io.obrelia.axonserver.applicationevents.ContextEvents;
import io.obrelia.axonserver.applicationevents.TopologyEvents;
import io.obrelia.axonserver.enterprise.cluster.events.ClusterEvents;

import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Service;
import reactor.core.publisher.Flux;
import reactor.core.publisher.Sinks;

/**
 * Tells the open console pages of the changes in the cluster that they show: an application that connects or
 * disconnects, a context, a node or a replication group that changes. Each update has the type of what changed and,
 * as its data, the name of the event.
 */
@Service
public class ClusterUpdatesService {

    public enum UpdateType {
        APPLICATION, CONTEXT, NODE, REPLICATION_GROUP
    }

    /**
     * Besides the record accessors type() and data(), these getters expose the same values under
     * bean property names.
     */
    public record ClusterUpdate(UpdateType type, String data) {

        public UpdateType getType() {
            return type;
        }

        public String getData() {
            return data;
        }
    }

    /**
     * With directBestEffort, a subscriber that has no outstanding demand misses an update instead
     * of holding up the others, and an emit with no subscriber at all is dropped.
     */
    private final Sinks.Many<ClusterUpdate> updates = Sinks.many().multicast().directBestEffort();

    /**
     * Returns the updates from now on, until the subscriber cancels.
     */
    public Flux<ClusterUpdate> subscribeToUpdates(Authentication authentication) {
        // Each call returns a view of the same sink, so all callers see the same updates.
        return updates.asFlux();
    }

    @EventListener
    public void on(TopologyEvents.ApplicationConnected event) {
        publish(UpdateType.APPLICATION, event);
    }

    @EventListener
    public void on(TopologyEvents.ApplicationDisconnected event) {
        publish(UpdateType.APPLICATION, event);
    }

    @EventListener
    public void on(ContextEvents.ContextEvent event) {
        publish(UpdateType.CONTEXT, event);
    }

    /**
     * The listed event classes decide which events match, so one method takes both node events
     * through an Object parameter.
     */
    @EventListener({ClusterEvents.AxonServerNodeConnected.class, ClusterEvents.AxonServerNodeDeleted.class})
    public void onNode(Object event) {
        publish(UpdateType.NODE, event);
    }

    @EventListener({ClusterEvents.ReplicationGroupCreated.class, ClusterEvents.ReplicationGroupUpdated.class,
            ClusterEvents.ReplicationGroupDeleted.class})
    public void onReplicationGroup(Object event) {
        publish(UpdateType.REPLICATION_GROUP, event);
    }

    private synchronized void publish(UpdateType type, Object event) {
        // Only the event's simple class name is sent, not its content; for example, a connecting
        // node yields NODE with the data AxonServerNodeConnected. synchronized serializes the
        // emits, because the sink fails an emit that overlaps another one.
        updates.tryEmitNext(new ClusterUpdate(type, event.getClass().getSimpleName()));
    }
}
