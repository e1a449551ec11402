/*
 * Delivers every event to local listeners first. It then looks for at most one serializer whose
 * type the event is an instance of, and when one is found, broadcasts the serialized command
 * through the lazily injected sender.
 */
package io.obrelia.axonserver.enterprise.cluster.events;

import io.obrelia.axonserver.enterprise.cluster.internal.conman.compat.CompatSender;
import io.obrelia.axonserver.grpc.internal.ConnectorCommand;

import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * Publishes an application event on this node and, when a serializer handles its type, sends it to the other nodes
 * too. Of the serializers that handle the event, the one for the most specific type is used.
 */
@Component
public class ClusterEventPublisher {

    private final ApplicationEventPublisher localEventPublisher;
    private final CompatSender sender;
    private final List<AxonServerEventSerializer<?>> serializers;

    public ClusterEventPublisher(@Qualifier("localEventPublisher") ApplicationEventPublisher localEventPublisher,
                                 @Lazy CompatSender sender,
                                 List<AxonServerEventSerializer<?>> serializers) {
        this.localEventPublisher = localEventPublisher;
        this.sender = sender;
        this.serializers = serializers;
    }

    public void publishEvent(Object event) {
        // Local listeners always receive the event, even when no serializer matches or the
        // broadcast afterwards throws.
        localEventPublisher.publishEvent(event);
        serializerFor(event).ifPresent(serializer -> sender.broadcast(serialize(serializer, event)));
    }

    /**
     * Keeps the matching serializers whose type is not a supertype of another match's type, then
     * takes the first in list order. Example: serializers for Object and ThroughputUsageSync both
     * match a ThroughputUsageSync event, and Object is assignable from ThroughputUsageSync, so
     * only the ThroughputUsageSync serializer remains. Two serializers for the same type rule each
     * other out, so then none is chosen and nothing is broadcast.
     */
    private Optional<AxonServerEventSerializer<?>> serializerFor(Object event) {
        List<AxonServerEventSerializer<?>> matching = serializers.stream()
                                                                 .filter(s -> s.eventType().isInstance(event))
                                                                 .toList();
        return matching.stream()
                       .filter(s -> matching.stream()
                                            .noneMatch(other -> other != s
                                                    && s.eventType().isAssignableFrom(other.eventType())))
                       .findFirst();
    }

    /**
     * The unchecked cast holds because serializerFor only returns serializers whose type the event
     * is an instance of.
     */
    @SuppressWarnings("unchecked")
    private static <T> ConnectorCommand serialize(AxonServerEventSerializer<T> serializer, Object event) {
        return serializer.serialize((T) event);
    }
}
