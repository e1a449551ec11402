/*
 * Streams, restores and clears processor load balancing strategies for the contexts of one
 * replication group. streamSnapshotData asks the group controller for the group's context names,
 * loads the strategies for those contexts, and converts each one to its protobuf form.
 * applySnapshotData converts a received message back to the JPA entity and saves it. clear deletes
 * the strategies for each context currently in the group. The context list is fetched from the
 * controller on every call rather than cached.
 */
package io.obrelia.axonserver.enterprise.replication.snapshot;

import com.google.protobuf.InvalidProtocolBufferException;

import io.obrelia.axonserver.cluster.snapshot.SnapshotContext;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDataStore;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDeserializationException;
import io.obrelia.axonserver.enterprise.component.processor.balancing.stategy.ReplicationGroupProcessorLoadBalancingService;
import io.obrelia.axonserver.config.MaintenanceExecutors;
import io.obrelia.axonserver.enterprise.component.processor.balancing.jpa.ReplicationGroupProcessorLoadBalancing;
import io.obrelia.axonserver.enterprise.replication.group.ReplicationGroupController;
import io.obrelia.axonserver.grpc.ProcessorLBStrategyConverter;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.cluster.SerializedObject;
import io.obrelia.axonserver.grpc.internal.ProcessorLBStrategy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import reactor.core.publisher.Flux;

/**
 * Snapshot data store to manage the processor load balancing strategies for replicated contexts.
 */
public class ProcessorLoadBalancingSnapshotDataStore implements SnapshotDataStore {

    /**
     * Kept as a string literal rather than a class reference; senders and receivers must use the
     * exact same value.
     */
    private static final String TYPE = "io.obrelia.axonserver.enterprise.component.processor.balancing.jpa"
            + ".ReplicationGroupProcessorLoadBalancing";
    private final String replicationGroupName;
    private final ReplicationGroupController replicationGroupController;
    private final ReplicationGroupProcessorLoadBalancingService loadBalancingService;
    private final static Logger logger = LoggerFactory.getLogger(ProcessorLoadBalancingSnapshotDataStore.class);

    public ProcessorLoadBalancingSnapshotDataStore(String replicationGroupName,
                                                   ReplicationGroupController replicationGroupController,
                                                   ReplicationGroupProcessorLoadBalancingService loadBalancingService) {
        this.replicationGroupName = replicationGroupName;
        this.replicationGroupController = replicationGroupController;
        this.loadBalancingService = loadBalancingService;
    }

    @Override
    public void applySnapshotData(SerializedObject data, Role role) {
        try {
            ProcessorLBStrategy strategy = ProcessorLBStrategy.parseFrom(data.getData());
            // The protobuf message is converted into the JPA entity before it is saved, so this is
            // the reverse of the conversion in streamSnapshotData.
            ReplicationGroupProcessorLoadBalancing lb = ProcessorLBStrategyConverter.createJpaRaftProcessorLoadBalancing(strategy);
            loadBalancingService.save(lb);
        } catch (InvalidProtocolBufferException e) {
            // A parse failure is wrapped with the protobuf exception as its cause.
            throw new SnapshotDeserializationException(MaintenanceExecutors.decode(""),
                                                       e);
        }
    }

    @Override
    public int order() {
        // Ordering value reported to the snapshot framework, placed between the legacy store (1)
        // and the label store (600).
        return 30;
    }

    @Override
    public Flux<SerializedObject> streamSnapshotData(SnapshotContext installSnapshotContext) {
        // Unlike the other stores, this stream does not check the receiver's role or replication
        // group support.
        return Flux.fromIterable(loadBalancingService.findByContexts(
                                            replicationGroupController.getContextNames(replicationGroupName)))
                   .map(ProcessorLBStrategyConverter::createProcessorLBStrategy)
                   .map(strategy -> SerializedObject.newBuilder()
                                                    .setType(TYPE)
                                                    .setData(strategy.toByteString())
                                                    .build());
    }

    @Override
    public void clear() {
        // The guard skips an extra context-name lookup when debug logging is off.
        if (logger.isDebugEnabled()) {
            logger.debug("",
                         replicationGroupName,
                         replicationGroupController.getContextNames(replicationGroupName));
        }
        // Deletion is done per context name, so strategies for contexts outside this replication
        // group are left in place.
        replicationGroupController
                .getContextNames(replicationGroupName)
                .forEach(loadBalancingService::deleteByContext);
    }

    @Override
    public boolean canApplySnapshotData(String type) {
        // Matches on the type string only, without checking the role or group.
        return TYPE.equals(type);
    }
}
