/*
 * Holds one strategy, named "default", built in the constructor around the shared client-processor
 * view and the event publisher. To balance a processor, it first collects the processor's
 * instances, meaning those with the same context, processor name and token store. It then compares
 * the busiest instance with the least-loaded instance that still has a free thread. The result is
 * an operation that publishes one segment-release request when performed. Nothing is published
 * until perform is called, and each round moves at most one segment, so a larger gap needs several
 * rounds.
 */
package io.obrelia.axonserver.component.processor.balancing.strategy;

import io.obrelia.axonserver.applicationevents.EventProcessorEvents;
import io.obrelia.axonserver.component.processor.balancing.TrackingEventProcessor;
import io.obrelia.axonserver.component.processor.listener.ClientProcessor;
import io.obrelia.axonserver.component.processor.listener.ClientProcessors;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Component;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.StreamSupport;

/**
 * The load-balancing strategies of the event processors. The "default" strategy evens out the segments that the
 * instances of a processor claim: while one instance claims two or more segments more than another that has a free
 * thread, the busiest instance is told to release one of its segments, for an instance with fewer to claim it.
 */
@Component
public class DefaultLoadBalanceStrategyRepository implements LoadBalanceStrategyRepository {

    /**
     * Returned whenever no move is needed; performing it does nothing.
     */
    private static final LoadBalancingOperation NO_MOVE = () -> { };

    private final Map<String, LoadBalancingStrategy> strategies;

    public DefaultLoadBalanceStrategyRepository(ClientProcessors clientProcessors,
                                                ApplicationEventPublisher eventPublisher) {
        // The map is immutable and holds only "default"; the lambda reads the client processors
        // afresh on every balance call, so each round sees the latest reported statuses.
        this.strategies = Map.of("default", processor -> balance(instances(clientProcessors, processor),
                                                                 processor,
                                                                 eventPublisher));
    }

    @Override
    public LoadBalancingStrategy findByName(String strategyName) {
        // Any name other than "default" yields null, so callers must check the result before
        // calling balance.
        return strategies.get(strategyName);
    }

    private static List<ClientProcessor> instances(ClientProcessors clientProcessors,
                                                   TrackingEventProcessor processor) {
        // An instance counts only when context, processor name and token-store identifier all
        // match; the same processor name in another context or with another token store is left
        // out.
        return StreamSupport.stream(clientProcessors.spliterator(), false)
                            .filter(instance -> instance.context().equals(processor.context())
                                    && instance.eventProcessorInfo().getProcessorName().equals(processor.name())
                                    && instance.eventProcessorInfo().getTokenStoreIdentifier()
                                               .equals(processor.tokenStoreIdentifier()))
                            .toList();
    }

    private static LoadBalancingOperation balance(List<ClientProcessor> instances, TrackingEventProcessor processor,
                                                  ApplicationEventPublisher eventPublisher) {
        // Load is the number of segments for which the instance reports a status.
        Comparator<ClientProcessor> bySegments = Comparator.comparingInt(
                instance -> instance.eventProcessorInfo().getSegmentStatusCount());
        Optional<ClientProcessor> busiest = instances.stream().max(bySegments);
        // Only instances with at least one available thread can take on a segment, so only they
        // are candidates to receive one.
        Optional<ClientProcessor> idlest = instances.stream()
                                                    .filter(instance -> instance.eventProcessorInfo()
                                                                                .getAvailableThreads() > 0)
                                                    .min(bySegments);
        // A gap below two would only swap the imbalance: with 3 and 2 segments, one move gives 2
        // and 3, while with 4 and 1 a move gives 3 and 2. An empty result means there are no
        // instances, or none with a free thread.
        if (busiest.isEmpty() || idlest.isEmpty() || busiest.get().eventProcessorInfo().getSegmentStatusCount()
                - idlest.get().eventProcessorInfo().getSegmentStatusCount() < 2) {
            return NO_MOVE;
        }
        ClientProcessor from = busiest.get();
        // Index 0 exists here because the busiest instance reports at least two segments; the
        // segment is chosen now, not when the operation runs.
        int segment = from.eventProcessorInfo().getSegmentStatus(0).getSegmentId();
        // The random UUID string is made inside the lambda, so every perform of the same operation
        // sends a request with a new id.
        return () -> eventPublisher.publishEvent(new EventProcessorEvents.ReleaseSegmentRequest(
                processor.context(), from.clientStreamId(), processor.name(), segment,
                UUID.randomUUID().toString(), false));
    }
}
