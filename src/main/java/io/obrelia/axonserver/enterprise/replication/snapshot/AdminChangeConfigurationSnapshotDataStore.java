/*
 * Copies the admin group's pending configuration changes into a Raft snapshot and restores them on
 * a receiving node. When streaming, each change from AdminConfigurationChanges is converted by
 * toSnapshot into a ChangeConfigurationSnapshot protobuf and wrapped in a SerializedObject tagged
 * with that message's class name. When applying, the bytes are parsed back and passed to
 * ConfigurationChangesReplicator.sync through an adapter that reads fields straight from the
 * parsed message. Streaming, clear and canApplySnapshotData act only when replicationGroup is the
 * admin group, so other groups stream nothing, accept nothing and clear nothing.
 */
package io.obrelia.axonserver.enterprise.replication.snapshot;

import com.google.protobuf.InvalidProtocolBufferException;

import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.admin.application.api.Client;
import io.obrelia.axonserver.cluster.snapshot.SnapshotContext;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDataStore;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDeserializationException;
import io.obrelia.axonserver.configuration.admin.AdminConfigurationChange;
import io.obrelia.axonserver.configuration.admin.AdminConfigurationChanges;
import io.obrelia.axonserver.enterprise.replication.admin.ConfigurationChangesReplicator;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.cluster.SerializedObject;
import io.obrelia.axonserver.grpc.internal.ChangeConfigurationSnapshot;
import io.obrelia.axonserver.grpc.internal.ConfigurationChangeEntries;
import io.obrelia.axonserver.grpc.internal.ConfigurationChangeEntry;
import io.obrelia.axonserver.grpc.internal.RemoveReplicationGroupMember;
import io.obrelia.axonserver.grpc.internal.ReplicationGroupMember;
import io.obrelia.axonserver.plugin.AdminPluginContextManager;

import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import reactor.core.publisher.Flux;

public class AdminChangeConfigurationSnapshotDataStore implements SnapshotDataStore {

    private final Logger logger = LoggerFactory.getLogger(AdminChangeConfigurationSnapshotDataStore.class);
    private final ConfigurationChangesReplicator replicator;
    private final AdminConfigurationChanges changes;
    /**
     * Checked against RaftAdminGroup.isAdmin in every operation, and also reported as the group of
     * each restored change, because the message itself carries no group.
     */
    private final String replicationGroup;

    public AdminChangeConfigurationSnapshotDataStore(String replicationGroup,
                                                     AdminConfigurationChanges changes,
                                                     ConfigurationChangesReplicator replicator) {
        this.replicationGroup = replicationGroup;
        this.changes = changes;
        this.replicator = replicator;
    }

    @Override
    public int order() {
        return 150;
    }

    /**
     * Scalar fields are copied as they are, and an absent lastError is written as an empty string.
     * Because the apply side turns an empty string back into Optional.empty, an error that is
     * present but empty also comes back as absent.
     */
    private ChangeConfigurationSnapshot toSnapshot(AdminConfigurationChange adminConfigurationChange) {
        ChangeConfigurationSnapshot.Builder builder =
                ChangeConfigurationSnapshot.newBuilder()
                                           .setConfigurationChangeIndex(adminConfigurationChange.index())
                                           .setCreated(adminConfigurationChange.created())
                                           .setNextRunAt(adminConfigurationChange.nextRunAt())
                                           .setLastError(adminConfigurationChange.lastError().orElse(""))
                                           .setRetries(adminConfigurationChange.retries());
        // Message fields are set only when the Optional is present, so hasRemoveNode and
        // hasAddNode on the receiving side can tell an absent node from a default one.
        adminConfigurationChange.removedNode().ifPresent(builder::setRemoveNode);
        adminConfigurationChange.addedNode().ifPresent(builder::setAddNode);
        // The list is wrapped in a ConfigurationChangeEntries message so that hasEntries can
        // separate "no entries" from "an empty list". For example, a present empty list gives a
        // wrapper with zero entries, which entries() on the apply side returns as Optional.of(an
        // empty list).
        adminConfigurationChange.entries()
                                .ifPresent(entries -> builder.setEntries(
                                        ConfigurationChangeEntries.newBuilder()
                                                                  .addAllEntries(entries).build()));
        return builder.build();
    }

    @Override
    public void clear() {
        // For groups other than admin this is a no-op, which leaves the replicator's data
        // untouched.
        if (RaftAdminGroup.isAdmin(replicationGroup)) {
            replicator.deleteAll();
        }
    }

    @Override
    public Flux<SerializedObject> streamSnapshotData(SnapshotContext context) {
        logger.debug(AdminPluginContextManager.decodeString(""), replicationGroup);
        // Groups other than admin add nothing to the snapshot.
        if (!RaftAdminGroup.isAdmin(replicationGroup)) {
            return Flux.empty();
        }
        // Each stored change becomes one SerializedObject. Its type is the
        // ChangeConfigurationSnapshot class name, which is the exact string canApplySnapshotData
        // accepts, so the streaming and applying sides must keep using the same class.
        return Flux.fromIterable(changes.findAll())
                   .map(this::toSnapshot)
                   .map(change -> SerializedObject.newBuilder()
                                                  .setType(ChangeConfigurationSnapshot.class.getName())
                                                  .setData(change.toByteString())
                                                  .build());
    }

    /**
     * Can the snapshot data be applied to the context.
     *
     * @param snapshotType type of snapshot
     * @return true if the snapshot type can be processed
     */
    @Override
    public boolean canApplySnapshotData(String snapshotType) {
        // Both conditions must hold. A matching type from a non-admin group is rejected.
        return RaftAdminGroup.isAdmin(replicationGroup)
                && ChangeConfigurationSnapshot.class.getName().equals(snapshotType);
    }

    private void applySnapshotData(ChangeConfigurationSnapshot snapshot) {
        // The anonymous AdminConfigurationChange reads each value from the parsed snapshot on
        // demand instead of copying it into a new object.
        replicator.sync(new AdminConfigurationChange() {
            @Override
            public long index() {
                return snapshot.getConfigurationChangeIndex();
            }

            @Override
            public Optional<String> lastError() {
                // This is the inverse of toSnapshot's orElse(""): an empty string means no error
                // was recorded.
                return snapshot.getLastError().isEmpty() ? Optional.empty() : Optional.of(snapshot.getLastError());
            }

            @Override
            public Optional<ReplicationGroupMember> addedNode() {
                return snapshot.hasAddNode() ? Optional.of(snapshot.getAddNode()) : Optional.empty();
            }

            @Override
            public long created() {
                return snapshot.getCreated();
            }

            @Override
            public int retries() {
                return snapshot.getRetries();
            }

            @Override
            public Optional<RemoveReplicationGroupMember> removedNode() {
                return snapshot.hasRemoveNode() ? Optional.of(snapshot.getRemoveNode()) : Optional.empty();
            }

            @Override
            public Optional<List<ConfigurationChangeEntry>> entries() {
                // The entries are present only when the wrapper message was set, and not whenever
                // the list is non-empty.
                return snapshot.hasEntries() ? Optional.of(snapshot.getEntries().getEntriesList()) : Optional.empty();
            }

            @Override
            public long nextRunAt() {
                return snapshot.getNextRunAt();
            }

            @Override
            public String replicationGroup() {
                // The group comes from this store's field and not from the message.
                return replicationGroup;
            }
        });
    }

    @Override
    public void applySnapshotData(SerializedObject serializedObject, Role role) throws SnapshotDeserializationException {
        logger.debug(Client.decodeString(""), replicationGroup);
        try {
            applySnapshotData(ChangeConfigurationSnapshot.parseFrom(serializedObject.getData()));
        } catch (InvalidProtocolBufferException e) {
            // A parse failure is rethrown as SnapshotDeserializationException with the protobuf
            // exception kept as its cause.
            throw new SnapshotDeserializationException(AdminPluginContextManager.decodeString(""), e);
        }
    }
}
