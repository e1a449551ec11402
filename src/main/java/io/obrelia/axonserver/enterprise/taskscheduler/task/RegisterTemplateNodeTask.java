/*
 * Asks a remote cluster node, given by host and port, to admit this node, without adding it to any
 * context afterwards. Schedule records a zero-delay task carrying only the host and port. When
 * execute later runs, it sends this node's details to the remote configuration service and
 * publishes the returned license as a local event. Failure handling matches node registration:
 * UNAVAILABLE and NOT_FOUND become TransientException, and other gRPC errors are rethrown
 * unchanged.
 */
package io.obrelia.axonserver.enterprise.taskscheduler.task;

import io.obrelia.axonserver.KeepNames;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.enterprise.cluster.events.ClusterEvents;
import io.obrelia.axonserver.config.ClusterTemplate;
import io.obrelia.axonserver.enterprise.jpa.ReplicationGroupContext;
import io.obrelia.axonserver.enterprise.replication.admin.RaftConfigServiceFactory;
import io.obrelia.axonserver.grpc.internal.ContextRole;
import io.obrelia.axonserver.grpc.internal.NodeInfo;
import io.obrelia.axonserver.grpc.internal.UpdateLicense;
import io.obrelia.axonserver.taskscheduler.ScheduledTask;
import io.obrelia.axonserver.taskscheduler.StandaloneTaskManager;
import io.obrelia.axonserver.taskscheduler.TransientException;
import io.grpc.Status;
import io.grpc.StatusRuntimeException;

import java.time.Duration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Component;

@Component
public class RegisterTemplateNodeTask implements ScheduledTask {

    private final StandaloneTaskManager taskManager;
    private final ClusterController clusterController;
    private final RaftConfigServiceFactory raftConfigServiceFactory;
    private final ApplicationEventPublisher eventPublisher;
    private final Logger logger = LoggerFactory.getLogger(RegisterTemplateNodeTask.class);

    public RegisterTemplateNodeTask(StandaloneTaskManager taskManager,
                                    ClusterController clusterController,
                                    RaftConfigServiceFactory raftConfigServiceFactory,
                                    ApplicationEventPublisher eventPublisher) {
        this.taskManager = taskManager;
        this.clusterController = clusterController;
        this.raftConfigServiceFactory = raftConfigServiceFactory;
        this.eventPublisher = eventPublisher;
    }

    /**
     * Queues the task under this class's name with zero delay; the remote node is contacted only
     * when the task manager later runs execute.
     */
    public void schedule(String hostname, int port) {
        taskManager.createTask(RegisterTemplateNodeTask.class.getName(),
                new RegisterTemplateNodePayload(hostname, port), Duration.ZERO);
    }

    @Override
    public void execute(String taskId, Object taskPayload) {
        try {
            // The cast requires a RegisterTemplateNodePayload; a payload of another type fails
            // with ClassCastException, which is outside the caught exception type.
            RegisterTemplateNodePayload registerNodePayload = (RegisterTemplateNodePayload) taskPayload;
            // Sends this node's own NodeInfo with one extra context role named "_none" appended,
            // which is the only context information the join request carries.
            NodeInfo nodeInfo = NodeInfo.newBuilder(clusterController.getMe().toNodeInfo())
                                        .addContexts(ContextRole.newBuilder().setName("_none"))
                                        .build();
            // Opens a stub to the payload's host and port and calls joinCluster; a failure here
            // skips the license event below.
            UpdateLicense updateLicense = raftConfigServiceFactory.getRaftConfigServiceStub(registerNodePayload.getHostname(),
                    registerNodePayload.getPort())
                                                                  .joinCluster(nodeInfo);
            // The license bytes from the join reply reach local listeners as a LicenseUpdated
            // event, and this is the last step, with no follow-up tasks queued.
            eventPublisher.publishEvent(new ClusterEvents.LicenseUpdated(updateLicense.getLicense().toByteArray()));
        } catch (StatusRuntimeException sre) {
            // Logged at debug level only, and then classified by status code below.
            logger.debug(ReplicationGroupContext.decodeString(""), sre);
            // Only UNAVAILABLE and NOT_FOUND are wrapped as TransientException with the original
            // as cause; any other code propagates as the original StatusRuntimeException.
            if (sre.getStatus().getCode().equals(Status.Code.UNAVAILABLE) ||
                    sre.getStatus().getCode().equals(Status.Code.NOT_FOUND)) {
                throw new TransientException(sre.getMessage(), sre);
            }
            throw sre;
        }
    }

    @Autowired
    public void setClusterTemplate(ClusterTemplate clusterTemplate) {
    }

    @KeepNames
    public static class RegisterTemplateNodePayload {

        private String hostname;
        private int port;

        /**
         * The no-argument constructor and setters allow the payload to be populated field by field
         * rather than only through the two-argument constructor.
         */
        public RegisterTemplateNodePayload() {
        }

        public RegisterTemplateNodePayload(String hostname, int port) {
            this.hostname = hostname;
            this.port = port;
        }

        public String getHostname() {
            return hostname;
        }

        public void setHostname(String hostname) {
            this.hostname = hostname;
        }

        public int getPort() {
            return port;
        }

        public void setPort(int port) {
            this.port = port;
        }
    }
}
