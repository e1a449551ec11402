/*
 * Groups the context application events as nested records that all implement ContextEvent, so a
 * listener that accepts the marker type receives any of them. Some events carry the runtime
 * Context object and others only the context name. The events whose names end in InAdmin follow
 * the cluster's configuration rather than this node.
 */
package io.obrelia.axonserver.applicationevents;

import io.obrelia.axonserver.configuration.runtime.Context;
import io.obrelia.axonserver.grpc.cluster.Role;

import java.util.Map;

/**
 * Events about the contexts of this node and of the cluster's configuration.
 */
public abstract class ContextEvents {

    /**
     * Any event about a context.
     */
    public interface ContextEvent {
    }

    /**
     * A context was added on this node, in the given role.
     */
    public record ContextCreated(Context context, String replicationGroup, Role role, long defaultFirstEventToken,
                                 long defaultFirstSnapshotToken) implements ContextEvent {
    }

    /**
     * A context was removed from this node; its event store is kept when preserveEventStore is set.
     */
    public record ContextDeleted(Context context, String replicationGroup, boolean preserveEventStore)
            implements ContextEvent {
    }

    /**
     * A context is about to be removed from its replication group.
     */
    public record ContextPreDelete(String context, String replicationGroup) implements ContextEvent {
    }

    /**
     * Carries the context's new meta data as a map of keys to values.
     */
    public record ContextUpdated(String context, Map<String, String> metaData) implements ContextEvent {
    }

    /**
     * The events of a context were deleted.
     */
    public record ContextPurged(String context) implements ContextEvent {
    }

    /**
     * The InAdmin events carry only the context name, with no role, replication group or meta
     * data.
     */
    public record ContextRegisteredInAdmin(String context) implements ContextEvent {
    }

    public record ContextUnregisteredInAdmin(String context) implements ContextEvent {
    }

    public record ContextUpdatedInAdmin(String contextName) implements ContextEvent {
    }

    /**
     * The read-only and writeable events switch a context's write mode, and both identify the
     * context by name alone.
     */
    public record ContextSetToReadOnly(String contextName) implements ContextEvent {
    }

    public record ContextSetToWriteable(String contextName) implements ContextEvent {
    }

    public static String C(String s) {
        return s;
    }
}
