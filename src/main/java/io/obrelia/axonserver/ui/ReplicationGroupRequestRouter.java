package io.obrelia.axonserver.ui;

import io.obrelia.axonserver.transport.rest.PrincipalAuthentication;
import io.obrelia.axonserver.admin.replicationgroup.api.RemoveReplicationGroup;
import io.obrelia.axonserver.admin.replicationgroup.api.ReplicationGroup;
import io.obrelia.axonserver.admin.replicationgroup.api.ReplicationGroupAdminService;
import io.obrelia.axonserver.admin.replicationgroup.api.ReplicationGroupOverview;
import io.obrelia.axonserver.api.Authentication;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.enterprise.cluster.events.ClusterEvents;
import io.obrelia.axonserver.exception.ErrorMessageFactory;

import java.util.function.BooleanSupplier;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * Facility that routes to the correct service-implementation the fetch operations on Replication Groups: in case the
 * current node is an Admin node, it delegates to the {@link ReplicationGroupAdminService}, otherwise to a
 * {@link LocalReplicationGroupService}. Write operations (e.g. create, update, delete) are only allowed on an
 * Admin node.
 */
@Component
public class ReplicationGroupRequestRouter {

    private final BooleanSupplier adminNodeCheck;
    private final ReplicationGroupAdminService adminGroupService;
    private final LocalReplicationGroupService localGroupService;

    @Autowired
    public ReplicationGroupRequestRouter(ReplicationGroupAdminService adminGroupService,
                                         LocalReplicationGroupService localGroupService,
                                         ClusterController clusterController) {
        this(clusterController::isAdminNode, adminGroupService, localGroupService);
    }

    public ReplicationGroupRequestRouter(BooleanSupplier adminNodeCheck,
                                         ReplicationGroupAdminService adminGroupService,
                                         LocalReplicationGroupService localGroupService) {
        this.adminNodeCheck = adminNodeCheck;
        this.adminGroupService = adminGroupService;
        this.localGroupService = localGroupService;
    }

    /**
     * Deletes a replication group.
     *
     * @param removeReplicationGroup request details to remove the replication group.
     * @param authentication         the current user authentication
     * @return a {@link Mono} that will complete when the replication group has been successfully removed or an error
     */
    public Mono<Void> deleteReplicationGroup(RemoveReplicationGroup removeReplicationGroup,
                                             Authentication authentication) {

        return adminNodeCheck.getAsBoolean() ? adminGroupService.deleteReplicationGroup(removeReplicationGroup,
                                                                                        authentication)
                : Mono.error(new IllegalStateException(ClusterEvents.decode("")));
    }

    /**
     * Returns a list of {@link ReplicationGroupOverview}s the current user is allowed to view.
     *
     * @param authentication the current user authentication
     * @return a list of replication groups
     */
    public Flux<ReplicationGroupOverview> getReplicationGroups(Authentication authentication) {
        return adminNodeCheck.getAsBoolean() ? adminGroupService.getReplicationGroups(authentication)
                : localGroupService.getReplicationGroups(authentication);
    }

    /**
     * Registers a replication group.
     *
     * @param replicationGroup the replication group to create
     * @return a {@link Mono} that will complete when the replication group has been created successfully or an error
     */
    public Mono<Void> createReplicationGroup(ReplicationGroup replicationGroup,
                                             PrincipalAuthentication authentication) {
        return adminNodeCheck.getAsBoolean() ? adminGroupService.createReplicationGroup(replicationGroup,
                                                                                        authentication)
                : Mono.error(new IllegalStateException(ErrorMessageFactory.decode((Object) "")));
    }

    /**
     * Updates a replication group.
     *
     * @param replicationGroup the replication group to update
     * @param rollback         specify if an update must be a rollback update
     * @return a {@link Mono} with the result of the update or an error
     */
    public Mono<String> updateReplicationGroup(ReplicationGroup replicationGroup,
                                               Boolean rollback,
                                               Authentication authentication) {
        return adminNodeCheck.getAsBoolean() ? adminGroupService.updateReplicationGroup(replicationGroup,
                                                                                        rollback,
                                                                                        authentication)
                : Mono.error(new IllegalStateException(ErrorMessageFactory.decode((Object) "")));
    }

    /**
     * Returns the {@link ReplicationGroupOverview} related to the requested replication group.
     *
     * @param name           the name of the replication group
     * @param authentication the current user authentication
     * @return the related {@link ReplicationGroupOverview}
     */
    public Mono<ReplicationGroupOverview> getReplicationGroup(String name, Authentication authentication) {
        return adminNodeCheck.getAsBoolean() ? adminGroupService.getReplicationGroup(name, authentication)
                : localGroupService.getReplicationGroup(name, authentication);
    }

    /**
     * Returns the {@link ReplicationGroupOverview} for the given {@code name} from the
     * {@link ReplicationGroupAdminService}. This is a synchronous/blocking method.
     *
     * @param name           the replication group name
     * @param authentication the current user authentication
     * @return a {@link ReplicationGroupOverview}
     */
    public ReplicationGroupOverview findByName(String name, Authentication authentication) {
        return adminGroupService.getReplicationGroup(name, authentication).block();
    }
}
