/*
 * Applies cluster configuration changes by routing each request to one of eight handler objects,
 * each owning one kind of change: replication groups, cluster nodes, contexts, plugins,
 * applications, users, processor load balancing and event purges. Most methods forward their
 * arguments unchanged. init and join combine several handlers in a fixed order, setting up or
 * joining replication groups before adding contexts to them. The handlers are either injected by
 * Spring or built by the second constructor from shared controllers, and they hold all of the
 * state apart from a context name validator and a logger.
 */
package io.obrelia.axonserver.enterprise.replication.admin;

import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.access.application.AdminApplicationController;
import io.obrelia.axonserver.admin.user.requestprocessor.UserController;
import io.obrelia.axonserver.config.AxonServerEnterpriseProperties;
import io.obrelia.axonserver.config.FeatureChecker;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.enterprise.cluster.internal.AddressValidator;
import io.obrelia.axonserver.enterprise.cluster.internal.InternalQueryMessageHandler;
import io.obrelia.axonserver.enterprise.context.AdminContextController;
import io.obrelia.axonserver.enterprise.context.ContextNameValidation;
import io.obrelia.axonserver.enterprise.replication.GrpcRaftController;
import io.obrelia.axonserver.enterprise.replication.group.RaftGroupServiceFactory;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.internal.Application;
import io.obrelia.axonserver.grpc.internal.ContextRole;
import io.obrelia.axonserver.grpc.internal.FileChunk;
import io.obrelia.axonserver.grpc.internal.NodeInfo;
import io.obrelia.axonserver.grpc.internal.Plugin;
import io.obrelia.axonserver.grpc.internal.PluginStatus;
import io.obrelia.axonserver.grpc.internal.ProcessorLBStrategy;
import io.obrelia.axonserver.grpc.internal.ReplicationGroupMember;
import io.obrelia.axonserver.grpc.internal.UpdateLicense;
import io.obrelia.axonserver.grpc.internal.User;
import io.obrelia.axonserver.licensing.LicenseManager;
import io.obrelia.axonserver.localstorage.ContextPropertyDefinition;
import io.obrelia.axonserver.plugin.PluginPackageProvider;
import io.obrelia.axonserver.taskscheduler.TaskPublisher;
import io.grpc.stub.StreamObserver;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Entry point for all configuration changes. Delegates the calls to component handlers for each configuration
 * type.
 *
 */
@Component
public class LocalRaftConfigService implements RaftConfigService {

    /**
     * Used by init and join before any context is added, because each context added there is
     * placed in a replication group of the same name.
     */
    private final ReplicationGroupChangesHandler replicationGroupHandler;
    /**
     * join relies on this handler to register the node and to produce the license response
     * returned to the joining node.
     */
    private final ClusterChangesHandler clusterHandler;

    private final ContextChangesHandler contextHandler;
    private final PluginChangesHandler pluginHandler;
    private final ApplicationChangesHandler applicationHandler;
    private final UserChangesHandler userHandler;
    private final ProcessorChangesHandler processorHandler;
    private final PurgeEventStoreHandler purgeHandler;
    /**
     * Checked only in init, where any rejected name aborts the call before any handler runs.
     */
    private final Predicate<String> contextNameValidator = new ContextNameValidation();

    private final Logger logger = LoggerFactory.getLogger(LocalRaftConfigService.class);

    /**
     * Validates every name first, so a bad name leaves nothing half-created. It then initializes
     * the replication groups and adds each context to a group of the same name. All contexts share
     * one metadata map: with storageTemplate "t" the map holds both the event and snapshot storage
     * template keys set to "t", and with null it stays empty.
     */
    @Override
    public void init(List<String> contexts, String storageTemplate, boolean force) {
        for (String context : contexts) {
            if (!contextNameValidator.test(context)) {
                throw new MessagingPlatformException(ErrorCode.INVALID_CONTEXT_NAME,
                                                     "Invalid context name: " + context);
            }
        }
        // Groups are set up here before the addContext calls below place contexts into them.
        replicationGroupHandler.init(contexts);
        Map<String, String> metaData = new HashMap<>();
        if (storageTemplate != null) {
            metaData.put(ContextPropertyDefinition.EVENT_STORAGE_TEMPLATE.key(), storageTemplate);
            metaData.put(ContextPropertyDefinition.SNAPSHOT_STORAGE_TEMPLATE.key(), storageTemplate);
        }
        // The admin context is always added, even when it is absent from contexts, and it always
        // gets false for the last argument rather than force.
        contextHandler.addContext(RaftAdminGroup.getAdmin(), RaftAdminGroup.getAdmin(), metaData, false);
        contexts.forEach(context -> {
            // Skips the admin name so it is not added a second time, this time with force.
            if (!RaftAdminGroup.getAdmin().equals(context)) {
                // force is passed where addContext expects preserveEventStore.
                contextHandler.addContext(context, context, metaData, force);
            }
        });
    }


    /**
     * Spring uses this constructor because it is the one marked for autowiring; the other
     * constructor builds the handlers and delegates here.
     */
    @Autowired
    public LocalRaftConfigService(
            ReplicationGroupChangesHandler replicationGroupChangesHandler,
            ClusterChangesHandler clusterChangesHandler,
            ContextChangesHandler contextChangesHandler,
            PluginChangesHandler pluginChangesHandler,
            ApplicationChangesHandler applicationChangesHandler,
            UserChangesHandler userChangesHandler,
            ProcessorChangesHandler processorChangesHandler,
            PurgeEventStoreHandler purgeEventStoreHandler) {
        this.replicationGroupHandler = replicationGroupChangesHandler;
        this.clusterHandler = clusterChangesHandler;
        this.contextHandler = contextChangesHandler;
        this.pluginHandler = pluginChangesHandler;
        this.applicationHandler = applicationChangesHandler;
        this.userHandler = userChangesHandler;
        this.processorHandler = processorChangesHandler;
        this.purgeHandler = purgeEventStoreHandler;
    }

    @Override
    public CompletableFuture<Void> addNodeToReplicationGroup(String replicationGroup, String node, Role role) {
        // thenApply discards the handler's result to fit the Void return type, and an exceptional
        // completion passes through unchanged.
        return replicationGroupHandler
                .addNodeToReplicationGroup(replicationGroup, node, role)
                .thenApply(i -> null);
    }


    @Override
    public CompletableFuture<Void> purgeEvents(String context) {
        // Uses the same Void conversion, so a failed append still fails the returned future.
        return purgeHandler.purgeEvents(context)
                           .thenApply(i -> null);
    }

    @Override
    public void createReplicationGroup(String replicationGroup, Collection<ReplicationGroupMember> members) {
        replicationGroupHandler.createReplicationGroup(replicationGroup, members);
    }

    @Override
    public void deleteNodeFromReplicationGroup(String replicationGroup, String node, boolean preserveEventStore) {
        replicationGroupHandler.deleteNodeFromReplicationGroup(replicationGroup, node, preserveEventStore);
    }

    @Override
    public CompletableFuture<Void> addContext(String context,
                                              String replicationGroup,
                                              Map<String, String> metaData,
                                              boolean preserveEventStore) {
        // Returns the handler's future directly, without waiting for it.
        return contextHandler.addContext(context, replicationGroup, metaData, preserveEventStore);
    }

    @Override
    public void deleteContext(String context, boolean preserveEventStore) {
        contextHandler.deleteContext(context, preserveEventStore);
    }

    /**
     * Returns empty only when the node lists exactly one context, named "_none", so join then
     * skips the replication groups. A list of ["_none","default"] or an empty list still yields a
     * present Optional.
     */
    private Optional<List<ContextRole>> nodeContextRoles(NodeInfo nodeInfo) {
        List<String> contexts = nodeInfo.getContextsList().stream().map(ContextRole::getName).toList();
        if (contexts.size() == 1 && contexts.getFirst().equals("_none")) {
            logger.debug(InternalQueryMessageHandler.decode(""));
            return Optional.empty();
        }

        return Optional.of(nodeInfo.getContextsList());
    }


    /**
     * updateUser, deleteApplication and deleteUser run inside a Spring-managed transaction when
     * invoked through the bean proxy.
     */
    @Override
    @Transactional
    public void updateUser(User user) {
        userHandler.updateUser(user);
    }


    @Override
    public CompletableFuture<Void> updateContext(String context, Map<String, String> metaDataMap) {
        return contextHandler.updateContext(context, metaDataMap);
    }

    @Override
    public void deleteNode(String nodeName) {
        clusterHandler.deleteNode(nodeName);
    }

    @Override
    public void updateProcessorLoadBalancing(ProcessorLBStrategy processorLBStrategy) {
        processorHandler.updateProcessorLoadBalancing(processorLBStrategy);
    }

    /**
     * Registers the node in the cluster first and keeps that license response. Unless the node
     * declared "_none", it then joins the node's replication groups. For each name that call
     * returns, it adds a context in the group of the same name, with empty metadata and no event
     * store preservation. The license is returned after those additions are issued.
     */
    @Override
    public UpdateLicense join(NodeInfo nodeInfo) {
        UpdateLicense updateLicense = clusterHandler.join(nodeInfo);

        nodeContextRoles(nodeInfo)
                .ifPresent(contextRoles ->
                                   replicationGroupHandler
                                           .joinReplicationGroups(nodeInfo, contextRoles)
                                           .forEach(context -> contextHandler
                                                   .addContext(context,
                                                               context,
                                                               Map.of(),
                                                               false)));

        return updateLicense;
    }

    @Override
    public void getPlugin(Plugin request, StreamObserver<FileChunk> responseObserver) {
        pluginHandler.getPlugin(request, responseObserver);
    }

    @Override
    public void updatePluginConfigurationForContext(Plugin plugin, String context, String admin) {
        pluginHandler.updatePluginConfigurationForContext(plugin, context, admin);
    }

    @Override
    public void updatePluginStatusForContext(Plugin plugin, String context, PluginStatus pluginStatus) {
        pluginHandler.updatePluginStatusForContext(plugin, context, pluginStatus);
    }

    @Override
    public Application updateApplication(Application application) {
        return applicationHandler.updateApplication(application);
    }

    @Override
    public Application refreshToken(Application application) {
        return applicationHandler.refreshToken(application);
    }

    @Override
    @Transactional
    public void deleteApplication(Application application) {
        applicationHandler.deleteApplication(application);
    }

    @Transactional
    @Override
    public void deleteUser(User user) {
        userHandler.deleteUser(user);
    }

    @Override
    public void updateContextToDcb(String contextName) {
        contextHandler.updateContextToDcb(contextName);
    }

    @Override
    public void deleteNodeIfEmpty(String nodeName) {
        clusterHandler.deleteNodeIfEmpty(nodeName);
    }

    @Override
    public void deleteReplicationGroup(String name, boolean preserveEventStore) {
        replicationGroupHandler.deleteReplicationGroup(name, preserveEventStore);
    }

    /**
     * Builds all eight handlers from shared collaborators, passing the same
     * raftGroupServiceFactory instance to every handler and the same limits and controllers to
     * several of them, then delegates to the handler-taking constructor.
     */
    public LocalRaftConfigService(
            GrpcRaftController raftController,
            AdminContextController adminContextController,
            ClusterController clusterController,
            RaftGroupServiceFactory raftGroupServiceFactory,
            AdminApplicationController adminApplicationController,
            UserController userController,
            AxonServerEnterpriseProperties axonServerEnterpriseProperties,
            TaskPublisher taskPublisher,
            LicenseManager licenseManager,
            FeatureChecker limits,
            AdminReplicationGroupController adminReplicationGroupController,
            PluginPackageProvider pluginPackageProvider,
            ApplicationEventPublisher applicationEventPublisher,
            AddressValidator addressValidator) {
        this(new ReplicationGroupChangesHandler(adminReplicationGroupController,
                                                clusterController,
                                                raftGroupServiceFactory,
                                                limits,
                                                taskPublisher,
                                                raftController),
             new ClusterChangesHandler(clusterController,
                                       taskPublisher,
                                       raftGroupServiceFactory,
                                       limits,
                                       addressValidator,
                                       licenseManager),
             new ContextChangesHandler(
                     axonServerEnterpriseProperties,
                     raftGroupServiceFactory,
                     adminContextController,
                     adminReplicationGroupController,
                     limits,
                     applicationEventPublisher),
             new PluginChangesHandler(adminContextController, raftGroupServiceFactory, pluginPackageProvider),
             new ApplicationChangesHandler(adminApplicationController,
                                           adminContextController,
                                           raftGroupServiceFactory,
                                           limits),
             new UserChangesHandler(userController,
                                    adminContextController,
                                    raftGroupServiceFactory,
                                    limits),
             new ProcessorChangesHandler(raftGroupServiceFactory, adminContextController
             ),
             new PurgeEventStoreHandler(raftController, raftGroupServiceFactory)
        );
    }
}
