/*
 * For a given replication group, builds the list of snapshot data stores for that group. It puts
 * one store from each registered SnapshotDataStoreProvider first, then a fixed set covering
 * cluster nodes, replication groups, contexts, applications, event and snapshot transactions,
 * processor load balancing, users, tasks and plugins. Controllers and services injected at
 * construction are shared by every list it builds. The event stores, task manager and plugin
 * package requester are instead fetched from the Spring application context on each call. The
 * static string helpers at the end are not used in building the list.
 */
package io.obrelia.axonserver.enterprise.replication;

import io.obrelia.axonserver.access.application.AdminApplicationController;
import io.obrelia.axonserver.access.application.ReplicationGroupApplicationController;
import io.obrelia.axonserver.access.user.ReplicationGroupUserController;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDataStore;
import io.obrelia.axonserver.enterprise.component.processor.balancing.stategy.AdminProcessorLoadBalancingService;
import io.obrelia.axonserver.enterprise.component.processor.balancing.stategy.ReplicationGroupProcessorLoadBalancingService;
import io.obrelia.axonserver.configuration.admin.AdminConfigurationFactory;
import io.obrelia.axonserver.configuration.admin.AdminContextPlugins;
import io.obrelia.axonserver.configuration.admin.AdminUsers;
import io.obrelia.axonserver.configuration.common.PluginPackages;
import io.obrelia.axonserver.configuration.runtime.RuntimeConfigurationFactory;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.enterprise.event.MultiContextEventStoreService;
import io.obrelia.axonserver.enterprise.replication.admin.AdminReplicationGroupController;
import io.obrelia.axonserver.enterprise.replication.group.ReplicationGroupController;
import io.obrelia.axonserver.enterprise.replication.snapshot.AdminApplicationSnapshotDataStore;
import io.obrelia.axonserver.enterprise.replication.snapshot.AdminClusterSnapshotDataStore;
import io.obrelia.axonserver.enterprise.replication.snapshot.AdminContextPluginSnapshotDataStore;
import io.obrelia.axonserver.enterprise.replication.snapshot.AdminContextSnapshotDataStore;
import io.obrelia.axonserver.enterprise.replication.snapshot.AdminPluginPackageDataStore;
import io.obrelia.axonserver.enterprise.replication.snapshot.AdminProcessorLoadBalancingSnapshotDataStore;
import io.obrelia.axonserver.enterprise.replication.snapshot.AdminReplicationGroupSnapshotDataStore;
import io.obrelia.axonserver.enterprise.replication.snapshot.AdminUserSnapshotDataStore;
import io.obrelia.axonserver.enterprise.replication.snapshot.ApplicationSnapshotDataStore;
import io.obrelia.axonserver.enterprise.replication.snapshot.ContextPluginSnapshotDataStore;
import io.obrelia.axonserver.enterprise.replication.snapshot.ContextSnapshotDataStore;
import io.obrelia.axonserver.enterprise.replication.snapshot.EventTransactionsSnapshotDataStore;
import io.obrelia.axonserver.enterprise.replication.snapshot.LegacyReplicationGroupSnapshotDataStore;
import io.obrelia.axonserver.enterprise.replication.snapshot.ProcessorLoadBalancingSnapshotDataStore;
import io.obrelia.axonserver.enterprise.replication.snapshot.SnapshotTransactionsSnapshotDataStore;
import io.obrelia.axonserver.enterprise.replication.snapshot.TaskSnapshotDataStore;
import io.obrelia.axonserver.enterprise.replication.snapshot.UserSnapshotDataStore;
import io.obrelia.axonserver.localstorage.LocalEventStore;
import io.obrelia.axonserver.localstorage.file.multitier.LowerTierEventStoreLocator;
import io.obrelia.axonserver.plugin.PluginContextManager;
import io.obrelia.axonserver.plugin.PluginPackageRequester;
import io.obrelia.axonserver.replication.SnapshotDataStoreProvider;
import io.obrelia.axonserver.taskscheduler.ClusterTaskManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component
public class SnapshotDataProviders implements Function<String, List<SnapshotDataStore>> {

    /**
     * Used inside apply to fetch LocalEventStore, LowerTierEventStoreLocator,
     * MultiContextEventStoreService, ClusterTaskManager and PluginPackageRequester, so these beans
     * are resolved at call time and not at construction.
     */
    private final ApplicationContext applicationContext;
    /**
     * Passed to every store scoped to the group's contexts: the context, application, event
     * transaction, snapshot transaction, processor load balancing, user and context plugin stores.
     */
    private final ReplicationGroupController replicationGroupController;
    private final ReplicationGroupApplicationController replicationGroupApplicationController;
    private final ReplicationGroupProcessorLoadBalancingService replicationGroupLoadBalancingService;
    private final ReplicationGroupUserController replicationGroupUserController;
    private final AdminUsers adminUsers;
    /**
     * Each provider contributes exactly one store per apply call, placed ahead of the fixed
     * stores.
     */
    private final Iterable<SnapshotDataStoreProvider> snapshotDataStoreProviders;
    private final AdminApplicationController adminApplicationController;
    /**
     * Used only by the admin cluster store.
     */
    private final ClusterController clusterController;
    /**
     * Shared by the admin replication group, legacy replication group and admin context stores.
     */
    private final AdminReplicationGroupController adminReplicationGroupController;
    private final AdminProcessorLoadBalancingService adminLoadBalancingService;
    /**
     * Used only by the context plugin store.
     */
    private final RuntimeConfigurationFactory runtimeConfigurationFactory;
    /**
     * Used only by the context plugin store, together with the runtime configuration factory.
     */
    private final PluginContextManager pluginContextManager;
    /**
     * Used only by the admin context plugin store.
     */
    private final AdminContextPlugins adminContextPlugins;
    /**
     * Used only by the admin plugin package store.
     */
    private final PluginPackages pluginPackages;
    /**
     * Used only by the admin context plugin store.
     */
    private final AdminConfigurationFactory adminConfigurationFactory;

    /**
     * Stores every collaborator as given and checks none of them, so a null argument goes
     * unnoticed until a store built in apply uses it.
     */
    public SnapshotDataProviders(AdminApplicationController adminApplicationController,
                                 AdminUsers adminUsers,
                                 ReplicationGroupUserController replicationGroupUserController,
                                 AdminProcessorLoadBalancingService adminLoadBalancingService,
                                 ReplicationGroupProcessorLoadBalancingService replicationGroupLoadBalancingService,
                                 ReplicationGroupApplicationController replicationGroupApplicationController,
                                 AdminReplicationGroupController adminReplicationGroupController,
                                 ReplicationGroupController replicationGroupController,
                                 ClusterController clusterController,
                                 ApplicationContext applicationContext, PluginPackages pluginPackages,
                                 AdminContextPlugins adminContextPlugins,
                                 PluginContextManager pluginContextManager,
                                 AdminConfigurationFactory adminConfigurationFactory,
                                 RuntimeConfigurationFactory runtimeConfigurationFactory,
                                 Collection<SnapshotDataStoreProvider> snapshotDataStoreProviders) {
        this.adminApplicationController = adminApplicationController;
        this.adminUsers = adminUsers;
        this.replicationGroupUserController = replicationGroupUserController;
        this.adminLoadBalancingService = adminLoadBalancingService;
        this.replicationGroupLoadBalancingService = replicationGroupLoadBalancingService;
        this.replicationGroupApplicationController = replicationGroupApplicationController;
        this.adminReplicationGroupController = adminReplicationGroupController;
        this.replicationGroupController = replicationGroupController;
        this.clusterController = clusterController;
        this.applicationContext = applicationContext;
        this.pluginPackages = pluginPackages;
        this.adminContextPlugins = adminContextPlugins;
        this.pluginContextManager = pluginContextManager;
        this.runtimeConfigurationFactory = runtimeConfigurationFactory;
        // The collection is kept by reference rather than copied, so apply iterates whatever it
        // holds at call time.
        this.snapshotDataStoreProviders = snapshotDataStoreProviders;
        this.adminConfigurationFactory = adminConfigurationFactory;
    }

    @Override
    public List<SnapshotDataStore> apply(String replicationGroup) {
        // Looked up on every call, and getBean throws if no such bean is registered, so apply then
        // fails before any store is built.
        LocalEventStore localEventStore = applicationContext.getBean(LocalEventStore.class);
        // The same lower-tier locator and local event store go to both the event transaction and
        // the snapshot transaction stores.
        LowerTierEventStoreLocator lowerTierEventStore = applicationContext.getBean(LowerTierEventStoreLocator.class);
        // A new list is made on each call, so callers never share the result.
        List<SnapshotDataStore> result = new ArrayList<>();

        // Provider stores come first, in the collection's iteration order; whatever a provider
        // returns is added as is.
        snapshotDataStoreProviders.forEach(provider -> result.add(provider.providerForReplication(replicationGroup)));
        // The fixed stores follow in the order listed, 17 of them. With two registered providers,
        // for example, the result holds 2 + 17 = 19 stores. PluginPackageRequester is fetched from
        // the context once for each of the three plugin stores.
        result.addAll(Arrays.asList(
                new AdminClusterSnapshotDataStore(replicationGroup, clusterController),
                new AdminReplicationGroupSnapshotDataStore(replicationGroup, adminReplicationGroupController),
                new LegacyReplicationGroupSnapshotDataStore(replicationGroup, adminReplicationGroupController),
                new ContextSnapshotDataStore(replicationGroup,
                                             replicationGroupController,
                                             localEventStore,
                                             applicationContext.getBean(MultiContextEventStoreService.class)),
                new AdminContextSnapshotDataStore(replicationGroup, adminReplicationGroupController),
                new AdminApplicationSnapshotDataStore(replicationGroup, adminApplicationController),
                new ApplicationSnapshotDataStore(replicationGroup,
                                                 replicationGroupController,
                                                 replicationGroupApplicationController),
                new EventTransactionsSnapshotDataStore(replicationGroup,
                                                       localEventStore,
                                                       lowerTierEventStore,
                                                       replicationGroupController),
                new SnapshotTransactionsSnapshotDataStore(replicationGroup,
                                                          localEventStore,
                                                          lowerTierEventStore,
                                                          replicationGroupController),

                new ProcessorLoadBalancingSnapshotDataStore(replicationGroup,
                                                            replicationGroupController,
                                                            replicationGroupLoadBalancingService),
                new AdminProcessorLoadBalancingSnapshotDataStore(replicationGroup, adminLoadBalancingService),
                new AdminUserSnapshotDataStore(replicationGroup, adminUsers),
                new UserSnapshotDataStore(replicationGroup, replicationGroupController, replicationGroupUserController),
                new TaskSnapshotDataStore(replicationGroup, applicationContext.getBean(ClusterTaskManager.class)),
                new AdminContextPluginSnapshotDataStore(replicationGroup,
                                                        adminContextPlugins,
                                                        adminConfigurationFactory,
                                                        applicationContext.getBean(PluginPackageRequester.class)),
                new AdminPluginPackageDataStore(replicationGroup, pluginPackages,
                                                applicationContext.getBean(PluginPackageRequester.class)),
                new ContextPluginSnapshotDataStore(replicationGroup, pluginContextManager,
                                                   applicationContext.getBean(PluginPackageRequester.class),
                                                   replicationGroupController, runtimeConfigurationFactory)
        ));

        // Because addAll copied the fixed-size Arrays.asList view into the ArrayList, the returned
        // list can still be added to.
        return result;
    }

    public static String decodeString(Object encoded) {
        int unused = -(-5) << -(-4) ^ -(-2) << -(-1);
        // The cast throws ClassCastException when the argument is not a String.
        String text = (String) encoded;
        int length = text.length();
        char[] chars = new char[length];
        int secondKey = -(-5) << -(-4) ^ (1 ^ 3 ^ -(-5));
        int index = length - (3 & 5);
        int firstKey = -(-4) << -(-3);
        // walks backwards from the last character, alternating the two keys
        while (index >= 0) {
            chars[index] = (char) (text.charAt(index) ^ firstKey);
            index--;
            if (index < 0) {
                break;
            }
            chars[index] = (char) (text.charAt(index) ^ secondKey);
            index--;
        }
        return new String(chars);
    }

    /**
     * Returns its argument unchanged.
     */
    public static String F(String value) {
        return value;
    }

    /**
     * Returns its argument unchanged.
     */
    public static String decodeText(String value) {
        return value;
    }
}
