/*
 * Carries processor load-balancing strategies through replication snapshots. streamSnapshotData
 * reads every stored AdminProcessorLoadBalancing, converts it to a ProcessorLBStrategy message
 * with ProcessorLBStrategyConverter, and tags it with the entity's class name written as a string
 * literal. It applies no group check, while canApplySnapshotData and clear act only for the admin
 * group. applySnapshotData converts the message back into the JPA entity and saves it, so a clear
 * followed by applying every entry rebuilds the stored set.
 */
package io.obrelia.axonserver.enterprise.replication.snapshot;

import com.google.protobuf.InvalidProtocolBufferException;

import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.cluster.snapshot.SnapshotContext;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDataStore;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDeserializationException;
import io.obrelia.axonserver.enterprise.component.processor.balancing.stategy.AdminProcessorLoadBalancingService;
import io.obrelia.axonserver.enterprise.component.processor.balancing.jpa.AdminProcessorLoadBalancing;
import io.obrelia.axonserver.grpc.ProcessorLBStrategyConverter;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.cluster.SerializedObject;
import io.obrelia.axonserver.grpc.internal.ProcessorLBStrategy;
import io.obrelia.axonserver.transport.rest.v2.ResourcesRestControllerV2;

import reactor.core.publisher.Flux;

/**
 * Implementation of {@link SnapshotDataStore} for processor load balancing strategies.
 * The data store creates a snapshot of all processor load balancing strategies for registered event processors.
 * Applying the snapshot is only done in the {@code _admin} context.
 *
 */
public class AdminProcessorLoadBalancingSnapshotDataStore implements SnapshotDataStore {

    private final AdminProcessorLoadBalancingService balancingService;
    private final boolean adminGroup;

    private static final String EMPTY = "";

    /**
     * Instantiate the data store.
     *
     * @param context           the name of the replication group that must create/apply the snapshot
     * @param balancingService  the repository of processor load balancing strategies
     */
    public AdminProcessorLoadBalancingSnapshotDataStore(String context,
                                                        AdminProcessorLoadBalancingService balancingService) {
        this.balancingService = balancingService;
        // Decided once from the group name given to the constructor; clear and
        // canApplySnapshotData depend on it.
        this.adminGroup = RaftAdminGroup.isAdmin(context);
    }

    @Override
    public int order() {
        // Falls between the plugin package store (3) and the storage location store (8).
        return 5;
    }

    @Override
    public void clear() {
        if (adminGroup) {
            // A hard delete of every strategy, unlike the plugin store's soft delete; only entries
            // applied afterwards remain.
            balancingService.deleteAll();
        }
    }

    @Override
    public Flux<SerializedObject> streamSnapshotData(SnapshotContext context) {
        // Streams whatever the service holds for any group, because this method has no adminGroup
        // check.
        return Flux.fromIterable(balancingService.findAll())
                   .map(ProcessorLBStrategyConverter::createProcessorLBStrategy)
                   .map(processorLBStrategy -> SerializedObject
                           .newBuilder()
                           .setType("io.obrelia.axonserver.enterprise.component.processor.balancing.jpa.AdminProcessorLoadBalancing")
                           .setData(processorLBStrategy.toByteString())
                           .build());
    }

    @Override
    public boolean canApplySnapshotData(String portableObjectType) {
        // This literal must match, character for character, the type set in streamSnapshotData. If
        // only one is changed, this store no longer accepts its own snapshot entries.
        return adminGroup
                && "io.obrelia.axonserver.enterprise.component.processor.balancing.jpa.AdminProcessorLoadBalancing"
                .equals(portableObjectType);
    }

    @Override
    public void applySnapshotData(SerializedObject serializedObject, Role role) {
        try {
            // The payload is parsed into the protobuf form and then rebuilt as the JPA entity by
            // the converter. This mirrors the conversion used when streaming.
            ProcessorLBStrategy processorLBStrategy = ProcessorLBStrategy.parseFrom(serializedObject.getData());
            AdminProcessorLoadBalancing adminProcessorLoadBalancing = ProcessorLBStrategyConverter
                    .createJpaProcessorLoadBalancing(processorLBStrategy);
            // The save goes through the balancing service rather than a repository.
            balancingService.save(adminProcessorLoadBalancing);
        } catch (InvalidProtocolBufferException e) {
            // A parse failure is wrapped with its cause in SnapshotDeserializationException.
            throw new SnapshotDeserializationException(ResourcesRestControllerV2.F(""), e);
        }
    }
}
