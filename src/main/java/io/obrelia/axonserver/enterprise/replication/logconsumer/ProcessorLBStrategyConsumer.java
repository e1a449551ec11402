package io.obrelia.axonserver.enterprise.replication.logconsumer;

import com.google.protobuf.InvalidProtocolBufferException;

import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.enterprise.component.processor.balancing.stategy.ReplicationGroupProcessorLoadBalancingService;
import io.obrelia.axonserver.configuration.common.EventProcessor;
import io.obrelia.axonserver.grpc.ProcessorLBStrategyConverter;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.grpc.internal.ProcessorLBStrategy;

import org.springframework.stereotype.Component;

/**
 * Implementation of the {@link LogEntryConsumer} interface for {@link EventProcessor} type of entries.
 * The {@link #consumeLogEntry(String, Entry)} method uses the
 * {@link ReplicationGroupProcessorLoadBalancingService} to save the load balancing strategy.
 */
@Component
public class ProcessorLBStrategyConsumer implements LogEntryConsumer {

    private final ReplicationGroupProcessorLoadBalancingService loadBalancingService;

    /**
     * Constructor for the processor load balancing strategy consumer.
     *
     * @param loadBalancingService the service used to persist the load balancing strategies for the processors.
     */
    public ProcessorLBStrategyConsumer(ReplicationGroupProcessorLoadBalancingService loadBalancingService) {
        this.loadBalancingService = loadBalancingService;
    }


    /**
     * Consume the {@code entry} for a context in the {@code replicationGroup}
     *
     * @param replicationGroup the replication group of the context
     * @param entry            the raft log entry
     * @throws InvalidProtocolBufferException in case of serialization errors
     */
    @Override
    public void consumeLogEntry(String replicationGroup, Entry entry) throws InvalidProtocolBufferException {
        ProcessorLBStrategy processorLBStrategy = ProcessorLBStrategy.parseFrom(entry.getSerializedObject().getData());
        loadBalancingService.save(ProcessorLBStrategyConverter.createJpaRaftProcessorLoadBalancing(
                processorLBStrategy));
    }

    @Override
    public String entryType() {
        return EventProcessor.class.getName();
    }
}
