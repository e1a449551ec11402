/*
 * Builds the admin view of event processors from the stream of ClientProcessor entries, one per
 * client and processor. group keys each entry by an EventProcessorIdentifier made of processor
 * name, context and token store identifier. It collects each key's entries into a list and turns
 * that list into one EventProcessor whose instances are the per-client entries. Listing by
 * component reuses that grouping and then filters it, while clientsBy skips grouping and matches
 * each entry's identifier directly. Every call subscribes to clientProcessors again.
 */
package io.obrelia.axonserver.admin.eventprocessor.requestprocessor;

import io.obrelia.axonserver.admin.InstructionCache;
import io.obrelia.axonserver.admin.eventprocessor.api.EventProcessor;
import io.obrelia.axonserver.admin.eventprocessor.api.EventProcessorAdminService;
import io.obrelia.axonserver.admin.eventprocessor.api.EventProcessorId;
import io.obrelia.axonserver.admin.eventprocessor.api.EventProcessorInstance;
import io.obrelia.axonserver.api.Authentication;
import io.obrelia.axonserver.component.processor.EventProcessorIdentifier;
import io.obrelia.axonserver.component.processor.ProcessorEventPublisher;
import io.obrelia.axonserver.component.processor.balancing.strategy.LoadBalanceStrategyRepository;
import io.obrelia.axonserver.component.processor.listener.ClientProcessor;
import io.obrelia.axonserver.component.processor.listener.ClientProcessors;
import io.obrelia.axonserver.configuration.common.CommonConfigurationFactory;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.control.EventProcessorInfo;
import io.obrelia.axonserver.logging.AuditLog;
import jakarta.annotation.Nonnull;
import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

import java.util.List;
import java.util.stream.StreamSupport;

/**
 * The event processors of the clients connected to this node, each with the instances that run it, from the
 * status that the clients report.
 */
@Service
public class LocalEventProcessorsAdminService implements EventProcessorAdminService {

    /**
     * The audit logger is shared by all instances; the list requests log the caller's user name at
     * debug level.
     */
    protected static final Logger auditLog = AuditLog.getLogger();
    /**
     * The source of all client processor entries; every query method subscribes to it anew.
     */
    protected final Flux<ClientProcessor> clientProcessors;

    @Autowired
    public LocalEventProcessorsAdminService(ClientProcessors clientProcessors) {
        // Flux.fromIterable iterates the ClientProcessors again for each subscriber, so every
        // request sees the entries present when it is subscribed.
        this(Flux.fromIterable(clientProcessors));
    }

    public LocalEventProcessorsAdminService(Flux<ClientProcessor> clientProcessors) {
        this.clientProcessors = clientProcessors;
    }

    public LocalEventProcessorsAdminService(ProcessorEventPublisher processorEventPublisher,
                                            Flux<ClientProcessor> clientProcessors,
                                            InstructionCache instructionCache,
                                            LoadBalanceStrategyRepository loadBalanceStrategyRepository,
                                            CommonConfigurationFactory configurationFactory) {
        this(clientProcessors);
    }

    @Nonnull
    @Override
    public Flux<EventProcessor> eventProcessors(@Nonnull Authentication authentication) {
        // Logged when the method is called, before the lazy Flux is subscribed, so the request is
        // audited even if nobody consumes the result.
        auditLog.debug("[{}] Request to list event processors.", authentication.username());
        return group(clientProcessors);
    }

    /**
     * The event processors that run in at least one client of the component, with all their instances.
     */
    @Nonnull
    @Override
    public Flux<EventProcessor> eventProcessorsByComponent(@Nonnull String component,
                                                           @Nonnull Authentication authentication) {
        auditLog.debug("[{}] Request to list event processors of component {}.", authentication.username(), component);
        // Filters after grouping, so a processor qualifies when any of its instances belongs to
        // the component, and the result still lists its instances in other components. For
        // example, if processor P runs in client A of component x and client B of component y,
        // asking for x returns P with both instances.
        return group(clientProcessors).filter(processor -> StreamSupport.stream(processor.instances().spliterator(),
                                                                                false)
                                                                        .anyMatch(instance -> instance.componentName()
                                                                                                      .equals(component)));
    }

    @Nonnull
    @Override
    public Flux<String> clientsBy(@Nonnull EventProcessorId identifier, @Nonnull Authentication authentication) {
        // Builds a fresh identifier from the API id and compares it with equals, so name, context
        // and token store must all match. One client id is emitted per matching entry, with no
        // de-duplication.
        return clientProcessors.filter(processor -> idOf(processor).equals(new EventProcessorIdentifier(
                                       identifier.name(), identifier.context(), identifier.tokenStoreIdentifier())))
                               .map(ClientProcessor::clientId);
    }

    /**
     * Refused: this node's view keeps no strategies; the cluster's admin service stores them.
     */
    @Nonnull
    public Mono<Void> setAutoLoadBalanceStrategy(@Nonnull EventProcessorId processor, @Nonnull String strategyName,
                                                 @Nonnull Authentication authentication) {
        // Mono.error emits the UNSUPPORTED_INSTRUCTION exception when subscribed, with the
        // strategy name passed to it; nothing is changed.
        return Mono.error(new MessagingPlatformException(ErrorCode.UNSUPPORTED_INSTRUCTION, strategyName));
    }

    private static Flux<EventProcessor> group(Flux<ClientProcessor> processors) {
        // Each group is collected into a list before its processor is built, so processors are
        // emitted only as their groups complete, which happens when the source Flux ends. flatMap
        // gives no ordering promise among them.
        return processors.groupBy(LocalEventProcessorsAdminService::idOf)
                         .flatMap(group -> group.collectList().map(list -> processor(group.key(), list)));
    }

    /**
     * The key of a processor is the reported processor name and token store identifier, with the
     * context taken from the ClientProcessor rather than from the report.
     */
    private static EventProcessorIdentifier idOf(ClientProcessor processor) {
        EventProcessorInfo info = processor.eventProcessorInfo();
        return new EventProcessorIdentifier(info.getProcessorName(), processor.context(),
                                            info.getTokenStoreIdentifier());
    }

    private static EventProcessor processor(EventProcessorIdentifier id, List<ClientProcessor> processors) {
        // Processor-wide values come from the first entry only. The list is never empty, since
        // groupBy creates a group only when an entry is routed to it. If clients report different
        // modes, the first one wins.
        EventProcessorInfo first = processors.get(0).eventProcessorInfo();
        // Builds one Instance per client entry, in group order; Stream.toList returns an
        // unmodifiable list.
        List<EventProcessorInstance> instances = processors.stream().<EventProcessorInstance>map(
                processor -> new Instance(processor.clientId(), processor.component(), processor.eventProcessorInfo()))
                                                           .toList();
        // An anonymous view over the captured id, first report and instance list; apart from the
        // strategy-name check it computes nothing later.
        return new EventProcessor() {
            @Nonnull
            @Override
            public EventProcessorId id() {
                return id;
            }

            @Nonnull
            @Override
            public String mode() {
                return first.getMode();
            }

            @Override
            public boolean isStreaming() {
                return first.getIsStreamingProcessor();
            }

            @Override
            public String loadBalancingStrategyName() {
                // An empty strategy name is returned as null, which the @Nullable contract of
                // loadBalancingStrategyName allows.
                return first.getLoadBalancingStrategyName().isEmpty() ? null : first.getLoadBalancingStrategyName();
            }

            @Nonnull
            @Override
            public Iterable<EventProcessorInstance> instances() {
                return instances;
            }
        };
    }

    /**
     * A plain record holding one client's copy; its accessors satisfy EventProcessorInstance by
     * name.
     */
    private record Instance(String clientId, String componentName, EventProcessorInfo status)
            implements EventProcessorInstance {
    }
}
