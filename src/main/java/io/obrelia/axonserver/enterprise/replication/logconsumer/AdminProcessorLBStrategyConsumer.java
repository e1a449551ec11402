/*
 * Applies a replicated processor load-balancing strategy for a context and records it as a
 * configuration change of that context's replication group. consume calls applyStrategy inside a
 * transaction and reports the result as a Flux. On success the Flux holds one done milestone; on
 * failure it signals the caught exception instead of throwing it. applyStrategy parses a
 * ProcessorLBStrategy, looks up its context, saves the JPA form, and registers the change under
 * the group name and the entry's log index. An entry naming an unknown context is skipped and
 * still reports done.
 */
package io.obrelia.axonserver.enterprise.replication.logconsumer;

import com.google.protobuf.InvalidProtocolBufferException;

import io.obrelia.axonserver.GrpcMonitoringProperties;
import io.obrelia.axonserver.cluster.ApplyMilestone;
import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.enterprise.component.processor.balancing.stategy.AdminProcessorLoadBalancingService;
import io.obrelia.axonserver.configuration.common.EventProcessor;
import io.obrelia.axonserver.enterprise.context.AdminContextController;
import io.obrelia.axonserver.enterprise.replication.admin.ConfigurationChangesReplicator;
import io.obrelia.axonserver.grpc.ProcessorLBStrategyConverter;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.grpc.internal.ProcessorLBStrategy;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import reactor.core.publisher.Flux;

@Component
public class AdminProcessorLBStrategyConsumer implements LogEntryConsumer {

    private final AdminProcessorLoadBalancingService loadBalancingService;
    /**
     * Collects configuration changes per replication group, keyed by log index.
     */
    private final ConfigurationChangesReplicator replicator;
    /**
     * Resolves the context named in the strategy; its replication group decides where the change
     * is registered.
     */
    private final AdminContextController contextController;


    public AdminProcessorLBStrategyConsumer(
            AdminProcessorLoadBalancingService loadBalancingService,
            ConfigurationChangesReplicator replicator,
            AdminContextController contextController) {
        this.loadBalancingService = loadBalancingService;
        this.replicator = replicator;
        this.contextController = contextController;
    }

    @Override
    @Transactional
    public Flux<ApplyMilestone> consume(String groupId, Entry e) {
        try {
            applyStrategy(e);
            return Flux.just(ApplyMilestone.ofDone());
        } catch (Exception ex) {
            return Flux.error(ex);
        }
    }

    @Override
    public String entryType() {
        return ProcessorLBStrategy.class.getName();
    }

    private void applyStrategy(Entry e) throws InvalidProtocolBufferException {
        ProcessorLBStrategy processorLBStrategy = ProcessorLBStrategy.parseFrom(e.getSerializedObject().getData());
        // An empty Optional means the context is unknown; then nothing is saved or registered.
        contextController.getContext(processorLBStrategy.getContext()).ifPresent(context -> {
            // Persisted before the change is registered, so a failed save keeps the change out of
            // the replicator.
            loadBalancingService.save(ProcessorLBStrategyConverter.createJpaProcessorLoadBalancing(processorLBStrategy));

            // The change is typed with the EventProcessor class name, not ProcessorLBStrategy, and
            // carries the strategy's serialized bytes. Its description is formatted from the
            // processor, context and strategy names, in that order.
            replicator.registerChange(context.getReplicationGroup().getName(), e.getIndex(),
                    ConfigurationChangeEntryUtils.fromBytes(EventProcessor.class.getName(),
                            processorLBStrategy.toByteArray(),
                            String.format(GrpcMonitoringProperties.F(""),
                                          processorLBStrategy.getProcessor(),
                                          processorLBStrategy.getContext(),
                                          processorLBStrategy.getStrategy())));
        });
    }
}
