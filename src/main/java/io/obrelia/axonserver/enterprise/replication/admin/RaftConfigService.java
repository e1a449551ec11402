/*
 * Declares the configuration operations that pass through the admin replication group, covering
 * groups, contexts, nodes, users, applications, plugins, processor load balancing and the license
 * given on joining. RaftConfigServiceFactory hands out the local implementation only while this
 * node leads the admin group. The operations that return a CompletableFuture let the caller wait
 * on their completion or chain further steps onto it; the others return nothing or give their
 * result directly.
 */
package io.obrelia.axonserver.enterprise.replication.admin;

import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.internal.Application;
import io.obrelia.axonserver.grpc.internal.FileChunk;
import io.obrelia.axonserver.grpc.internal.NodeInfo;
import io.obrelia.axonserver.grpc.internal.Plugin;
import io.obrelia.axonserver.grpc.internal.PluginStatus;
import io.obrelia.axonserver.grpc.internal.ProcessorLBStrategy;
import io.obrelia.axonserver.grpc.internal.ReplicationGroupMember;
import io.obrelia.axonserver.grpc.internal.UpdateLicense;
import io.obrelia.axonserver.grpc.internal.User;
import io.grpc.stub.StreamObserver;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/**
 * The changes to the cluster's configuration, made through the admin replication group.
 */
public interface RaftConfigService {

    void init(List<String> contexts, String storageTemplate, boolean force);

    default void init(List<String> contexts, boolean dcbContext) {
        init(contexts, null, dcbContext);
    }

    /**
     * The role is the one the node takes in the named replication group.
     */
    CompletableFuture<Void> addNodeToReplicationGroup(String replicationGroup, String node, Role role);

    CompletableFuture<Void> purgeEvents(String context);

    void createReplicationGroup(String replicationGroup, Collection<ReplicationGroupMember> members);

    void deleteNodeFromReplicationGroup(String replicationGroup, String node, boolean preserveEventStore);

    CompletableFuture<Void> addContext(String context, String replicationGroup, Map<String, String> metaData,
                                       boolean preserveEventStore);

    void deleteContext(String context, boolean preserveEventStore);

    void updateUser(User user);

    CompletableFuture<Void> updateContext(String context, Map<String, String> metaDataMap);

    void deleteNode(String nodeName);

    void updateProcessorLoadBalancing(ProcessorLBStrategy processorLBStrategy);

    /**
     * The UpdateLicense returned goes back to the joining node that the NodeInfo describes.
     */
    UpdateLicense join(NodeInfo nodeInfo);

    /**
     * The plugin's content is not returned but streamed to the response observer as FileChunk
     * messages.
     */
    void getPlugin(Plugin request, StreamObserver<FileChunk> responseObserver);

    void updatePluginConfigurationForContext(Plugin plugin, String context, String admin);

    void updatePluginStatusForContext(Plugin plugin, String context, PluginStatus pluginStatus);

    Application updateApplication(Application application);

    Application refreshToken(Application application);

    void deleteApplication(Application application);

    void deleteUser(User user);

    void updateContextToDcb(String contextName);

    void deleteNodeIfEmpty(String nodeName);

    void deleteReplicationGroup(String name, boolean preserveEventStore);
}
