/*
 * Builds a cluster from the injected cluster template at startup. run returns early when there is
 * no template or no first node in it, in standalone mode, or when the plain auto-cluster first
 * property is set. Otherwise initializeCluster splits the template's first node into host and
 * port. On an uninitialized node it validates the whole template before any task starts. It then
 * either initializes the admin group directly, when this node is that first node, or schedules
 * registration with it. Both paths then schedule creation of the replication groups and contexts.
 */
package io.obrelia.axonserver.enterprise.init;

import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.access.roles.RoleController;
import io.obrelia.axonserver.config.ClusterTemplate;
import io.obrelia.axonserver.configuration.admin.AdminConfigurationFactory;
import io.obrelia.axonserver.configuration.admin.ClusterNode;
import io.obrelia.axonserver.configuration.common.Role;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.licensing.LicenseException;
import io.obrelia.axonserver.localstorage.file.sks.RocksDBIndexEntry;
import io.obrelia.axonserver.taskscheduler.task.CreateReplicationGroupsAndContextsTask;
import io.obrelia.axonserver.taskscheduler.task.InitAutoClusterTemplateTask;
import io.obrelia.axonserver.taskscheduler.task.RegisterTemplateNodeTask;

import jakarta.annotation.Nonnull;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.stereotype.Component;

/**
 * Creates a cluster with the structure defined in the cluster template.
 */
@Component
public class ClusterTemplateRunner implements ApplicationRunner {

    private final Logger logger = LoggerFactory.getLogger(ClusterTemplateRunner.class);
    private final ClusterTemplate clusterTemplate;
    private final ClusterController clusterController;
    private final UninitializedCheck uninitializedCheck;
    private final RegisterTemplateNodeTask registerTemplateNodeTask;
    private final InitAutoClusterTemplateTask initAutoClusterTemplateTask;
    private final CreateReplicationGroupsAndContextsTask createReplicationGroupsAndContextsTask;
    /**
     * Role names known when this bean is built; roles added later are not seen by validateRole.
     */
    private final Set<String> roles;
    private final AdminConfigurationFactory adminConfigurationFactory;
    @Value("${obrelia.axonserver.standalone:false}")
    private boolean standalone;
    @Value("${obrelia.axonserver.standalone-dcb:false}")
    private boolean standaloneDcb;
    @Value("${obrelia.axonserver.autocluster.first:}")
    private String first;


    public ClusterTemplateRunner(ClusterTemplate clusterTemplate,
                                 ClusterController clusterController,
                                 UninitializedCheck uninitializedCheck,
                                 RegisterTemplateNodeTask registerTemplateNodeTask,
                                 InitAutoClusterTemplateTask initAutoClusterTemplateTask,
                                 CreateReplicationGroupsAndContextsTask createReplicationGroupsAndContextsTask,
                                 RoleController roleController,
                                 AdminConfigurationFactory adminConfigurationFactory) {
        this.clusterTemplate = clusterTemplate;
        this.clusterController = clusterController;
        this.uninitializedCheck = uninitializedCheck;
        this.initAutoClusterTemplateTask = initAutoClusterTemplateTask;
        this.registerTemplateNodeTask = registerTemplateNodeTask;
        this.createReplicationGroupsAndContextsTask = createReplicationGroupsAndContextsTask;
        this.roles = roleController.listRoles().stream().map(Role::getRole).collect(Collectors.toSet());
        this.adminConfigurationFactory = adminConfigurationFactory;
    }

    /**
     * Each storage location needs a non-blank name and a non-blank type, and names must be unique.
     * The first location that breaks a rule throws and ends validation.
     */
    private void validateStorageLocations() {
        Set<String> names = new HashSet<>();
        clusterTemplate.getStorageLocations().forEach(storageLocation -> {
            if (storageLocation.getName() == null || storageLocation.getName()
                                                                    .isBlank()) {
                throw new MessagingPlatformException(ErrorCode.OTHER,
                                                     LicenseException.F((Object) ""));
            }
            if (storageLocation.getType() == null || storageLocation.getType()
                                                                    .isBlank()) {
                throw new MessagingPlatformException(ErrorCode.OTHER,
                                                     String.format(
                                                             RocksDBIndexEntry.F(""),
                                                             storageLocation.getName()));
            }
            // Set.add returns false for a name already seen, so the second location with a
            // repeated name fails here.
            if (!names.add(storageLocation.getName())) {
                throw new MessagingPlatformException(ErrorCode.OTHER,
                                                     String.format(LicenseException.F((Object) ""),
                                                                   storageLocation.getName()));
            }
        });
    }

    private void validateRole(String role) {
        if (!roles.contains(role)) {
            throw new MessagingPlatformException(ErrorCode.UNKNOWN_ROLE, role);
        }
    }

    /**
     * Context names must be unique across all replication groups together, not just within one
     * group. The same context name in two groups is rejected with CONTEXT_EXISTS.
     */
    private void validateContexts() {
        Set<String> contextNames = new HashSet<>();
        clusterTemplate.getReplicationGroups().forEach(replicationGroup -> replicationGroup.getContexts().forEach(context -> {
            if (!contextNames.add(context.getName())) {
                throw new MessagingPlatformException(
                        ErrorCode.CONTEXT_EXISTS,
                        String.format(RocksDBIndexEntry.F(""),
                                      context.getName()));
            }
        }));
    }

    /**
     * Only validates. For each user, every role listed under each context entry is turned into an
     * admin user role through the factory, and its role name is checked against the known roles.
     * Nothing is stored.
     */
    private void assignUserRoles() {
        clusterTemplate.getUsers().stream()
                       .flatMap(user -> user.getRoles().stream())
                       .flatMap(r -> r.getRoles().stream()
                                      .map(role -> adminConfigurationFactory.adminUserRole(r.getContext(), role)))
                       .forEach(userRole -> validateRole(userRole.getRole()));
    }


    /**
     * The order decides which error is reported first: storage locations, then context names, then
     * user roles, then application roles.
     */
    private void validateTemplate() {
        validateStorageLocations();
        validateContexts();
        assignUserRoles();
        validateApplicationRoles();
    }

    private void initializeCluster() {
        // Without the separator the whole value is the host and the port stays 8224. A non-numeric
        // second part makes parseInt throw.
        String host = clusterTemplate.getFirst();
        int port = 8224;
        String[] parts = host.split(LicenseException.F((Object) ""), 2);
        if (parts.length > 1) {
            host = parts[0];
            port = Integer.parseInt(parts[1]);
        }
        // An already initialized node neither validates nor applies the template.
        if (uninitializedCheck.uninitialized()) {
            ClusterNode me = clusterController.getMe();
            if (me.getInternalHostName().equals(host) && me.getGrpcInternalPort().equals(port)) {
                logger.info(RocksDBIndexEntry.F(""));
                // Validation runs before any task is executed or scheduled. An invalid template
                // therefore throws out of run, and Spring Boot fails startup.
                validateTemplate();
                // Uses execute rather than schedule, with the admin group name and a null second
                // argument. The call comes before the group and context creation is scheduled.
                initAutoClusterTemplateTask.execute(RaftAdminGroup.getName(), null);
                createReplicationGroupsAndContextsTask.schedule();
            } else {
                logger.info(LicenseException.F((Object) ""));
                validateTemplate();
                // A non-first node registers with the first node at the parsed host and port and
                // also schedules creation of the template's groups and contexts.
                registerTemplateNodeTask.schedule(host, port);
                createReplicationGroupsAndContextsTask.schedule();
            }
        }
    }

    @Override
    public void run(@Nonnull ApplicationArguments args) {
        // With no template bean or no first node in it, the runner does nothing and logs nothing.
        if (clusterTemplate == null || clusterTemplate.getFirst() == null) {
            return;
        }

        if (standalone || standaloneDcb) {
            logger.error(RocksDBIndexEntry.F(""));
            return;
        }

        // Gives way to the auto-cluster runner when its first property is set. That runner skips
        // in turn when a template first node is set.
        if (!first.isEmpty()) {
            logger.error(LicenseException.F((Object) ""));
            return;
        }


        initializeCluster();
    }

    /**
     * Gathers role names from every role entry of every application and drops duplicates. Each
     * name is then checked against the known roles, and the first unknown one throws with
     * UNKNOWN_ROLE.
     */
    private void validateApplicationRoles() {
        clusterTemplate.getApplications().stream()
                       .map(ClusterTemplate.Application::getRoles)
                       .flatMap(Collection::stream)
                       .map(ClusterTemplate.ApplicationRole::getRoles)
                       .flatMap(Collection::stream)
                       .distinct()
                       .forEach(this::validateRole);
    }
}
