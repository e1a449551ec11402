/*
 * Replicates the list of plugin packages through snapshots of the admin replication group, and
 * does nothing for any other group. When a snapshot is made, each stored package becomes a Plugin
 * message holding its name, version and filename, tagged with the Plugin class name. When a
 * snapshot is applied, each message is parsed and passed to the requester, and a package that
 * comes back marked deleted is restored and saved. The clear method only marks packages deleted
 * and does not remove them, so applying a snapshot after it revives just the packages that the
 * snapshot lists.
 */
package io.obrelia.axonserver.enterprise.replication.snapshot;

import com.google.protobuf.InvalidProtocolBufferException;

import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.cluster.snapshot.SnapshotContext;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDataStore;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDeserializationException;
import io.obrelia.axonserver.configuration.common.PluginPackage;
import io.obrelia.axonserver.configuration.common.PluginPackages;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.cluster.SerializedObject;
import io.obrelia.axonserver.grpc.internal.Plugin;
import io.obrelia.axonserver.plugin.PluginPackageRequester;
import io.obrelia.axonserver.transport.rest.ThroughputStatisticsRestController;

import reactor.core.publisher.Flux;

/**
 * Creates a snapshot for the plugin objects in the administration of Axon Server. Does nothing when creating the
 * snapshot or applying it for any other replication group.
 *
 */
public class AdminPluginPackageDataStore implements SnapshotDataStore {
    private final boolean adminGroup;
    /**
     * The fully qualified Plugin class name is written as the type tag in streamSnapshotData and
     * checked in canApplySnapshotData, so entries tagged with any other type are not routed here.
     */
    private static final String pluginType = Plugin.class.getName();
    private final PluginPackages packages;
    private final PluginPackageRequester requester;


    /**
     * Instantiates the data store.
     *
     * @param groupName     the name of the replication group that must create/apply the snapshot
     * @param packages      the list of known plugin packages
     * @param requester     object to request upload of plugin packages
     */
    public AdminPluginPackageDataStore(String groupName,
                                       PluginPackages packages,
                                       PluginPackageRequester requester) {
        this.packages = packages;
        // Computed once from the group name; all gates in this store read this flag.
        this.adminGroup = RaftAdminGroup.isAdmin(groupName);
        this.requester = requester;
    }

    @Override
    public Flux<SerializedObject> streamSnapshotData(SnapshotContext context) {
        if (!adminGroup) {
            return Flux.empty();
        }
        // The deleted flag is not part of the Plugin message, so the receiving node decides a
        // package's deleted state for itself in applySnapshotData.
        return Flux.fromIterable(packages.findAll())
                   .map(pp -> Plugin.newBuilder()
                          .setName(pp.getName())
                          .setVersion(pp.getVersion())
                          .setFilename(pp.getFilename())
                          .build())
                   .map(plugin -> SerializedObject.newBuilder()
                                                  .setType(pluginType)
                                                  .setData(plugin.toByteString())
                                                  .build());
    }

    @Override
    public boolean canApplySnapshotData(String portableObjectType) {
        // Both conditions must hold: a Plugin entry offered to a non-admin group is refused.
        return adminGroup && pluginType.equals(portableObjectType);
    }

    @Override
    public void applySnapshotData(SerializedObject serializedObject, Role role) {
        try {
            Plugin plugin = Plugin.parseFrom(serializedObject.getData());
            // A package marked deleted, for example by a prior clear, is flipped back and saved; a
            // package that is not deleted is left as the requester returned it.
            PluginPackage pp = requester.requestPluginPackage(plugin);
            if( pp.isDeleted()) {
                pp.setDeleted(false);
                packages.save(pp);
            }
        } catch (InvalidProtocolBufferException e) {
            // A malformed payload is rethrown as SnapshotDeserializationException, with the
            // protobuf error kept as its cause.
            throw new SnapshotDeserializationException(ThroughputStatisticsRestController.F(""), e);
        }
    }

    @Override
    public void clear() {
        if (adminGroup) {
            // A soft delete: each package is flagged and saved one by one, which lets
            // applySnapshotData restore the same records later.
            packages.findAll().forEach(pp -> {
                pp.setDeleted(true);
                packages.save(pp);
            });
        }
    }

    @Override
    public int order() {
        // Compared with the order values of the other stores: replication groups 1, this store 3,
        // load balancing 5, storage locations 8.
        return 3;
    }
}
