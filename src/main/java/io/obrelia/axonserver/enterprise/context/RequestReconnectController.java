/*
 * Asks connected clients to reconnect when contexts become unavailable on this node, in reaction
 * to two application events. A deleted context triggers a reconnect request for that context,
 * delayed by one second on the task scheduler. Removal of this node from a replication group
 * triggers immediate reconnect requests for each context of that group. The node name is read once
 * from configuration at construction and used to filter the second event.
 */
package io.obrelia.axonserver.enterprise.context;

import io.obrelia.axonserver.applicationevents.ContextEvents;
import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.enterprise.cluster.events.ClusterEvents;
import io.obrelia.axonserver.enterprise.replication.group.ReplicationGroupController;
import io.obrelia.axonserver.grpc.PlatformService;
import io.obrelia.axonserver.rest.AxonServersOverviewProvider;
import io.obrelia.axonserver.ui.LocalUserService;

import java.time.Duration;
import java.time.Instant;

import org.springframework.context.event.EventListener;
import org.springframework.scheduling.TaskScheduler;
import org.springframework.stereotype.Controller;

@Controller
public class RequestReconnectController {

    private final PlatformService platformService;
    private final ReplicationGroupController replicationGroupController;
    private final TaskScheduler taskScheduler;
    private final String nodeName;


    public RequestReconnectController(
            MessagingPlatformConfiguration configuration,
            PlatformService platformService,
            ReplicationGroupController replicationGroupController,
            TaskScheduler taskScheduler) {
        this.platformService = platformService;
        this.nodeName = configuration.getName();
        this.replicationGroupController = replicationGroupController;
        this.taskScheduler = taskScheduler;
    }

    @EventListener
    public void on(ContextEvents.ContextDeleted contextDeleted) {
        // The request runs on the scheduler one second after the event rather than on the
        // publishing thread.
        taskScheduler.schedule(() -> platformService.requestReconnectForContext(contextDeleted.context().getName(),
                                                                                LocalUserService.F("")),
                               Instant.now().plus(Duration.ofSeconds(1)));
    }

    @EventListener
    public void on(ClusterEvents.DeleteNodeFromReplicationGroupRequested clusterEvent) {
        // Events naming other nodes are ignored; only removal of this node from a group affects
        // the clients connected here.
        if (nodeName.equals(clusterEvent.node())) {
            // Each context name the group controller reports for the group gets its own reconnect
            // request, so a group with no contexts sends none.
            replicationGroupController.getContextNames(clusterEvent.replicationGroup())
                                      .forEach(contextName -> platformService.requestReconnectForContext(contextName,
                                                                                                         AxonServersOverviewProvider.F("")));
        }
    }

    /**
     * Static helper that returns its argument unchanged.
     */
    public static String C(String value) {
        return value;
    }
}
