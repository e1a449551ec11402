/*
 * Reports and changes event processor load-balancing strategies on top of the local admin service
 * it extends. Strategy lookups go through the merged load-balancing service in three ways: by
 * context, by the tracking processors of one client component, or per processor when wrapping the
 * inherited processor listings. Changing a strategy builds a ProcessorLBStrategy message and hands
 * it to the Raft config service on a bounded elastic thread, writing an audit entry on
 * subscription. Being @Primary, this bean is the one injected where the base type is requested.
 */
package io.obrelia.axonserver.admin.eventprocessor;

import io.obrelia.axonserver.admin.InstructionCache;
import io.obrelia.axonserver.admin.eventprocessor.api.EventProcessorId;
import io.obrelia.axonserver.admin.eventprocessor.api.EventProcessorInstance;
import io.obrelia.axonserver.admin.eventprocessor.requestprocessor.LocalEventProcessorsAdminService;
import io.obrelia.axonserver.api.Authentication;
import io.obrelia.axonserver.component.processor.ProcessorEventPublisher;
import io.obrelia.axonserver.component.processor.balancing.strategy.LoadBalanceStrategyRepository;
import io.obrelia.axonserver.enterprise.component.processor.balancing.stategy.MergedProcessorLoadBalancingService;
import io.obrelia.axonserver.component.processor.listener.ClientProcessor;
import io.obrelia.axonserver.component.processor.listener.ClientProcessors;
import io.obrelia.axonserver.configuration.common.CommonConfigurationFactory;
import io.obrelia.axonserver.configuration.common.EventProcessor;
import io.obrelia.axonserver.configuration.common.TrackingEventProcessor;
import io.obrelia.axonserver.enterprise.context.RequestReconnectController;
import io.obrelia.axonserver.enterprise.replication.admin.RaftConfigServiceFactory;
import io.obrelia.axonserver.grpc.internal.ProcessorLBStrategy;
import io.obrelia.axonserver.logging.AuditLog;
import io.obrelia.axonserver.util.StringUtils;

import jakarta.annotation.Nonnull;
import jakarta.annotation.Nullable;

import java.security.Principal;
import java.util.LinkedList;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Service;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;
import reactor.core.scheduler.Schedulers;

/**
 * Enterprise version of the {@link LocalEventProcessorsAdminService}.
 */
@Primary
@Service
public class EnterpriseEventProcessorAdminService extends LocalEventProcessorsAdminService {

    /**
     * Source of stored strategies, queried by context or by processor id.
     */
    private final MergedProcessorLoadBalancingService mergedLoadBalancing;
    /**
     * The Raft config service is taken from this factory only when a strategy is changed.
     */
    private final RaftConfigServiceFactory raftConfigServiceFactory;
    /**
     * Kept here as well as passed to the parent, to turn client processors into
     * TrackingEventProcessor values that are matched against stored strategies.
     */
    private final CommonConfigurationFactory configurationFactory;

    public EnterpriseEventProcessorAdminService(ProcessorEventPublisher processorEventPublisher,
                                                ClientProcessors clientProcessors,
                                                InstructionCache instructionCache,
                                                LoadBalanceStrategyRepository loadBalanceStrategyRepository,
                                                RaftConfigServiceFactory raftConfigServiceFactory,
                                                MergedProcessorLoadBalancingService mergedLoadBalancingService,
                                                CommonConfigurationFactory configurationFactory) {
        // Flux.fromIterable iterates clientProcessors again on each subscription, so the Flux
        // handed to the parent reflects the processors present when it is subscribed, not a
        // snapshot taken here.
        super(processorEventPublisher, Flux.fromIterable(clientProcessors), instructionCache,
              loadBalanceStrategyRepository,
              configurationFactory);
        this.raftConfigServiceFactory = raftConfigServiceFactory;
        this.mergedLoadBalancing = mergedLoadBalancingService;
        this.configurationFactory = configurationFactory;
    }

    /**
     * The context is sanitized before it reaches the audit log; the result maps each processor's
     * full name to its strategy. Collectors.toMap throws IllegalStateException if two entries
     * share a full name, and a null strategy makes it throw NullPointerException.
     */
    public Map<String, String> getStrategies(String context, Principal principal) {
        auditLog.info("",
                      AuditLog.username(principal), StringUtils.sanitize(context));
        return mergedLoadBalancing.findByContext(context)
                                  .stream()
                                  .collect(Collectors.toMap(loadBalance -> loadBalance.processor().fullName(),
                                                            loadBalance -> loadBalance.strategy()));
    }

    public Mono<Map<String, String>> getStrategiesForComponent(String componentName, Principal principal) {
        Flux<ClientProcessor> multiProcessors = clientProcessors.filter(processor -> processor.belongsToComponent(
                componentName));

        // Builds a tracking processor for each client processor of the component, then queries
        // each distinct context among them once and keeps only the strategies whose processor is
        // in that list, keyed by full name. Example: clients A and B run P in context c1 and
        // another runs Q in c2; c1 and c2 are each queried once, and strategies for other
        // processors in those contexts are dropped. With no matching client, reduce still emits
        // the empty seed list, so the result is an empty map. Matching relies on equality between
        // the stored processor and the TrackingEventProcessor built from name, context and token
        // store.
        return multiProcessors
                .map(processor -> configurationFactory.trackingEventProcessor(
                        processor.eventProcessorInfo().getProcessorName(),
                        processor.context(),
                        processor.eventProcessorInfo().getTokenStoreIdentifier()))
                .reduce(new LinkedList<TrackingEventProcessor>(), (list, eventProcessor) -> {
                    // The seed list is mutated and returned as the accumulator, so one list comes
                    // out with an entry per client processor, repeated when several clients run
                    // the same processor.
                    list.add(eventProcessor);
                    return list;
                })
                .doFirst(() -> auditLog.info(RequestReconnectController.C(""),
                                             AuditLog.username(principal), StringUtils.sanitize(componentName)))
                .flatMap(componentEventProcessors -> Flux.fromIterable(componentEventProcessors)
                                                         .map(TrackingEventProcessor::context)
                                                         .distinct()
                                                         .flatMap(context -> Flux
                                                                 .fromIterable(mergedLoadBalancing.findByContext(
                                                                         context)))
                                                         .filter(loadBalance -> componentEventProcessors.contains(
                                                                 loadBalance.processor()))
                                                         .collectMap(loadBalance -> loadBalance.processor().fullName(),
                                                                     EventProcessor::strategy));
    }

    /**
     * The parent's processors for the component, each wrapped by toEventProcessor so its strategy
     * name comes from the merged load balancing.
     */
    @Override
    @Nonnull
    public Flux<io.obrelia.axonserver.admin.eventprocessor.api.EventProcessor> eventProcessorsByComponent(
            @Nonnull String component,
            @Nonnull Authentication authentication) {
        return super.eventProcessorsByComponent(component, authentication)
                    .map(this::toEventProcessor);
    }

    @Override
    @Nonnull
    public Flux<io.obrelia.axonserver.admin.eventprocessor.api.EventProcessor> eventProcessors(
            @Nonnull Authentication authentication) {
        return super.eventProcessors(authentication).map(this::toEventProcessor);
    }

    /**
     * Forwards each accessor to the given processor except the strategy name. That name is looked
     * up by processor id in the merged load balancing on every call, and is null when no strategy
     * is stored.
     */
    @Nonnull
    private io.obrelia.axonserver.admin.eventprocessor.api.EventProcessor toEventProcessor(
            io.obrelia.axonserver.admin.eventprocessor.api.EventProcessor eventProcessor) {
        return new io.obrelia.axonserver.admin.eventprocessor.api.EventProcessor() {
            @Nonnull
            @Override
            public Iterable<EventProcessorInstance> instances() {
                return eventProcessor.instances();
            }

            @Override
            public boolean isStreaming() {
                return eventProcessor.isStreaming();
            }

            @Nonnull
            @Override
            public EventProcessorId id() {
                return eventProcessor.id();
            }

            @Nonnull
            @Override
            public String mode() {
                return eventProcessor.mode();
            }

            @Nullable
            @Override
            public String loadBalancingStrategyName() {
                return mergedLoadBalancing
                        .findByProcessorId(eventProcessor.id())
                        .map(EventProcessor::strategy)
                        .orElse(null);
            }
        };
    }

    /**
     * Nothing happens until subscription. The message with processor name, token store, context
     * and strategy is then built and sent inside fromRunnable on a bounded elastic thread, keeping
     * the Raft update off the subscriber's thread. Because doFirst sits after subscribeOn, the
     * audit entry is written on the subscribing thread before that work starts.
     */
    @Override
    @Nonnull
    public Mono<Void> setAutoLoadBalanceStrategy(@Nonnull EventProcessorId processor,
                                                 @Nonnull String strategyName,
                                                 @Nonnull Authentication authentication) {
        return Mono.<Void>fromRunnable(() -> {
                       ProcessorLBStrategy strategy = ProcessorLBStrategy.newBuilder()
                                                                         .setProcessor(processor.name())
                                                                         .setTokenStoreIdentifier(
                                                                                 processor.tokenStoreIdentifier())
                                                                         .setContext(processor.context())
                                                                         .setStrategy(strategyName)
                                                                         .build();
                       // The config service is fetched from the factory on each call rather than
                       // held in a field.
                       raftConfigServiceFactory.getRaftConfigService().updateProcessorLoadBalancing(strategy);
                   }).subscribeOn(Schedulers.boundedElastic())
                   .doFirst(() -> auditLog.info("",
                                                authentication.username(),
                                                processor,
                                                strategyName));
    }
}
