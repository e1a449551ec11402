/*
 * Turns each stored AdminContextPluginStatus into a PluginConfigurationStatusForContext message
 * and rebuilds statuses from such messages on a receiving node. Streaming records the plugin's
 * name, version and filename, the context, an ACTIVE or REGISTERED status and the configuration,
 * all under the fixed STATUS_TYPE tag. Applying parses the message, asks PluginPackageRequester
 * for the matching package, builds a status through AdminConfigurationFactory and saves it. Every
 * operation is gated by the active flag, which is fixed at construction from the replication
 * group.
 */
package io.obrelia.axonserver.enterprise.replication.snapshot;

import com.google.protobuf.InvalidProtocolBufferException;

import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.cluster.snapshot.SnapshotContext;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDataStore;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDeserializationException;
import io.obrelia.axonserver.configuration.admin.AdminConfigurationFactory;
import io.obrelia.axonserver.configuration.admin.AdminContextPluginStatus;
import io.obrelia.axonserver.configuration.admin.AdminContextPlugins;
import io.obrelia.axonserver.configuration.common.PluginPackage;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.cluster.SerializedObject;
import io.obrelia.axonserver.grpc.internal.Plugin;
import io.obrelia.axonserver.grpc.internal.PluginConfigurationStatusForContext;
import io.obrelia.axonserver.grpc.internal.PluginStatus;
import io.obrelia.axonserver.localstorage.file.AggregateIndexEntries;
import io.obrelia.axonserver.plugin.PluginPackageRequester;
import io.obrelia.axonserver.util.StringUtils;

import reactor.core.publisher.Flux;

/**
 * {@link SnapshotDataStore} implementation for {@link AdminContextPluginStatus}.
 * It replicates and applies {@link AdminContextPluginStatus}s between the nodes of the admin replication group.
 */
public class AdminContextPluginSnapshotDataStore implements SnapshotDataStore {

    private final AdminContextPlugins contextPlugins;
    private final AdminConfigurationFactory configurationFactory;
    /**
     * This is computed once in the constructor from RaftAdminGroup.isAdmin, so the store's role
     * cannot change after it is created.
     */
    private final boolean active;
    private final PluginPackageRequester packageRequester;

    /**
     * The type tag written by streamSnapshotData and required by canApplySnapshotData. Both sides
     * compare against this one constant.
     */
    private static final String STATUS_TYPE = "AdminContextPluginStatus";

    public AdminContextPluginSnapshotDataStore(String replicationGroup,
                                               AdminContextPlugins contextPlugins,
                                               AdminConfigurationFactory configurationFactory,
                                               PluginPackageRequester packageRequester) {
        this.contextPlugins = contextPlugins;
        this.active = RaftAdminGroup.isAdmin(replicationGroup);
        this.configurationFactory = configurationFactory;
        this.packageRequester = packageRequester;
    }

    @Override
    public int order() {
        return 4;
    }

    @Override
    public void applySnapshotData(SerializedObject serializedObject, Role role) {
        try {
            // Parse, convert, then save. If the package request inside the conversion fails,
            // nothing is saved for this entry.
            PluginConfigurationStatusForContext snapshot = PluginConfigurationStatusForContext.parseFrom(serializedObject.getData());
            AdminContextPluginStatus aps = toContextPluginStatus(snapshot);
            contextPlugins.save(aps);
        } catch (InvalidProtocolBufferException e) {
            // Only protobuf parse errors are wrapped here. Any failure from the requester, the
            // factory or save propagates unchanged.
            throw new SnapshotDeserializationException(AggregateIndexEntries.decodeString(""), e);
        }
    }

    @Override
    public boolean canApplySnapshotData(String snapshotType) {
        return active
                && STATUS_TYPE.equals(snapshotType);
    }

    @Override
    public Flux<SerializedObject> streamSnapshotData(SnapshotContext context) {
        if (!active) {
            return Flux.empty();
        }
        // One message per saved status. A null configuration is replaced with an empty string,
        // because protobuf string setters reject null.
        return Flux.fromIterable(contextPlugins.findAll())
                .map(cpc -> PluginConfigurationStatusForContext.newBuilder()
                        .setPlugin(Plugin.newBuilder()
                                .setName(cpc.getPlugin().getName())
                                .setVersion(cpc.getPlugin().getVersion())
                                .setFilename(cpc.getPlugin().getFilename())
                                .build())
                        .setContext(cpc.getContext())
                        .setStatus(cpc.isActive() ? PluginStatus.ACTIVE: PluginStatus.REGISTERED)
                        .setConfiguration(StringUtils.getOrDefault(cpc.getConfiguration(),""))
                        .build())
                .map(input ->  SerializedObject.newBuilder()
                        .setType(STATUS_TYPE)
                        .setData(input.toByteString())
                        .build());
    }

    private AdminContextPluginStatus toContextPluginStatus(PluginConfigurationStatusForContext statusForContext) {
        // The package is fetched for the plugin named in the message before the status can be
        // built, so each applied entry triggers its own request.
        PluginPackage pp = packageRequester.requestPluginPackage(statusForContext.getPlugin());
        AdminContextPluginStatus contextPluginStatus = configurationFactory.adminContextPluginStatus(statusForContext.getContext(), pp);
        // Any status other than ACTIVE, including REGISTERED, restores as inactive.
        contextPluginStatus.setActive(PluginStatus.ACTIVE.equals(statusForContext.getStatus()));
        // An empty string becomes null again, reversing the substitution made when streaming.
        contextPluginStatus.setConfiguration(statusForContext.getConfiguration().isEmpty()? null : statusForContext.getConfiguration());
        return contextPluginStatus;
    }

    @Override
    public void clear() {
        // For a store that is not active, this is a no-op, so plugin statuses outside the admin
        // group are never deleted here.
        if (active) {
            contextPlugins.deleteAll();
        }
    }
}
