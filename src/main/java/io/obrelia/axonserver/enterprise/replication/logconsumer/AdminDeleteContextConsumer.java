/*
 * Applies a replicated context deletion. The DeleteContextRequest payload names a context, and a
 * context known locally is unregistered from its replication group. The deletion is then recorded
 * as a configuration change for that group under the entry's log index. A request for an unknown
 * or already removed context is ignored, so applying it again changes nothing.
 */
package io.obrelia.axonserver.enterprise.replication.logconsumer;

import com.google.protobuf.InvalidProtocolBufferException;

import io.obrelia.axonserver.cluster.ApplyMilestone;
import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.enterprise.context.AdminContextController;
import io.obrelia.axonserver.enterprise.replication.admin.AdminReplicationGroupController;
import io.obrelia.axonserver.enterprise.replication.admin.ConfigurationChangesReplicator;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.grpc.internal.DeleteContextRequest;
import io.obrelia.axonserver.integration.rsocket.RsocketEventPublishers;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import reactor.core.publisher.Flux;

/**
 * Consumes entries of type {@value #ENTRY_TYPE} containing information about a deleted context
 */
@Component
public class AdminDeleteContextConsumer implements LogEntryConsumer {

    /**
     * Reported by entryType(); consume does not check its first argument against it.
     */
    public static final String ENTRY_TYPE = "ADMIN_DELETE_CONTEXT";
    private final AdminContextController contextController;
    private final AdminReplicationGroupController replicationGroupController;
    /**
     * Records the deletion for the replication group the context belonged to.
     */
    private final ConfigurationChangesReplicator configurationChangesReplicator;

    /**
     * Creates instance of the consumer.
     *
     * @param replicationGroupController     used to unregister context
     * @param contextController              context repository
     * @param configurationChangesReplicator used to register the context deletion as a configuration change
     */
    public AdminDeleteContextConsumer(AdminReplicationGroupController replicationGroupController,
                                      AdminContextController contextController,
                                      ConfigurationChangesReplicator configurationChangesReplicator) {
        this.replicationGroupController = replicationGroupController;
        this.contextController = contextController;
        this.configurationChangesReplicator = configurationChangesReplicator;
    }


    /**
     * Gives one done milestone when applyEntry returns; otherwise the exception is wrapped in an
     * error Flux instead of being thrown.
     */
    @Override
    @Transactional
    public Flux<ApplyMilestone> consume(String consumerName, Entry entry) {
        try {
            applyEntry(entry);
            return Flux.just(ApplyMilestone.ofDone());
        } catch (Exception ex) {
            return Flux.error(ex);
        }
    }

    /**
     * Reports ENTRY_TYPE as the type of entry this consumer handles.
     */
    @Override
    public String entryType() {
        return ENTRY_TYPE;
    }

    private void applyEntry(Entry entry) throws InvalidProtocolBufferException {
        // Parsing happens before the lookup, so a corrupt payload fails with
        // InvalidProtocolBufferException whether or not the context exists.
        DeleteContextRequest request = DeleteContextRequest.parseFrom(entry.getSerializedObject().getData());
        contextController.getContext(request.getContext())
                         .ifPresent(context -> {
                             // The group and name are read from the stored context before it is
                             // unregistered, so both are still held for the change registration
                             // that follows.
                             String replicationGroup = context.getReplicationGroup().getName();
                             String contextName = context.getName();
                             replicationGroupController.unregisterContext(replicationGroup, contextName);
                             // The original request bytes are forwarded unchanged under the
                             // DeleteContextRequest class name, tagged with this entry's index;
                             // the description is formatted with the context name.
                             configurationChangesReplicator.registerChange(replicationGroup,
                                     entry.getIndex(),
                                     ConfigurationChangeEntryUtils.fromBytes(DeleteContextRequest.class.getName(),
                                             entry.getSerializedObject()
                                                  .getData()
                                                  .toByteArray(),
                                             String.format(RsocketEventPublishers.decode(""), contextName)));
                         });
    }
}
