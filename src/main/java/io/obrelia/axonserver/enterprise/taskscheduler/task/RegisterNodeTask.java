/*
 * Asks a remote cluster node, given by host and port, to admit this node, then requests that this
 * node be added to each listed context. The schedule method only records a task with the host,
 * port and context names, and the work happens later when the task manager calls execute with that
 * payload. Execute sends this node's details to the remote configuration service and publishes the
 * license that comes back as a local event. Only after that does it queue one AddNodeToContextTask
 * per context name. Connection-type gRPC failures are turned into TransientException, and all
 * other failures propagate unchanged.
 */
package io.obrelia.axonserver.enterprise.taskscheduler.task;

import io.obrelia.axonserver.KeepNames;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.enterprise.cluster.events.ClusterEvents;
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
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Component;

@Component
public class RegisterNodeTask implements ScheduledTask {

    /**
     * Used twice: schedule registers this task with it, and execute uses it again to queue the
     * per-context follow-up tasks.
     */
    private final StandaloneTaskManager taskManager;
    private final ClusterController clusterController;
    private final RaftConfigServiceFactory raftConfigServiceFactory;
    private final ApplicationEventPublisher eventPublisher;
    private final Logger logger = LoggerFactory.getLogger(RegisterNodeTask.class);

    public RegisterNodeTask(StandaloneTaskManager taskManager,
                            ClusterController clusterController,
                            RaftConfigServiceFactory raftConfigServiceFactory,
                            ApplicationEventPublisher eventPublisher) {
        this.taskManager = taskManager;
        this.clusterController = clusterController;
        this.raftConfigServiceFactory = raftConfigServiceFactory;
        this.eventPublisher = eventPublisher;
    }

    /**
     * Registers a task under this class's name with zero delay, so it is due at once; nothing is
     * contacted here, and the payload carries everything execute needs.
     */
    public void schedule(String hostname, int port, List<String> contextNames) {
        taskManager.createTask(RegisterNodeTask.class.getName(),
                new RegisterNodePayload(hostname, port, contextNames), Duration.ZERO);
    }

    @Override
    public void execute(String taskId, Object taskPayload) {
        try {
            // The payload must be a RegisterNodePayload; any other object fails here with a
            // ClassCastException, which the catch below does not handle.
            RegisterNodePayload registerNodePayload = (RegisterNodePayload) taskPayload;
            // Starts from this node's own NodeInfo and appends one context role named "_none", so
            // the join request carries this node's identity plus that placeholder context entry.
            NodeInfo nodeInfo = NodeInfo.newBuilder(clusterController.getMe().toNodeInfo())
                                        .addContexts(ContextRole.newBuilder().setName("_none"))
                                        .build();
            // Builds a stub for the given host and port and makes the join call; if it throws,
            // nothing below runs, so no license event is published and no context tasks are
            // queued.
            UpdateLicense updateLicense = raftConfigServiceFactory.getRaftConfigServiceStub(registerNodePayload.getHostname(),
                    registerNodePayload.getPort())
                                                                  .joinCluster(nodeInfo);
            // The license bytes returned by the join are passed to local listeners as a
            // LicenseUpdated event before any context work is queued.
            eventPublisher.publishEvent(new ClusterEvents.LicenseUpdated(updateLicense.getLicense().toByteArray()));
            // One AddNodeToContextTask per name, each with zero delay; an empty list queues
            // nothing, and each context is handled as its own task rather than inside this one.
            registerNodePayload.contexts.forEach(contextName -> taskManager
                    .createTask(AddNodeToContextTask.class.getName(),
                            new AddNodeToContext(contextName), Duration.ZERO));

        } catch (StatusRuntimeException sre) {
            // UNAVAILABLE and NOT_FOUND become TransientException, keeping the original as the
            // cause, while every other status code is rethrown as the same StatusRuntimeException.
            logger.warn("", sre);
            if (sre.getStatus().getCode().equals(Status.Code.UNAVAILABLE) ||
                    sre.getStatus().getCode().equals(Status.Code.NOT_FOUND)) {
                throw new TransientException(sre.getMessage(), sre);
            }
            throw sre;
        }
    }

    @KeepNames
    public static class RegisterNodePayload {

        private String hostname;
        private int port;
        private List<String> contexts;

        /**
         * The no-argument constructor and setters let the payload be filled in field by field
         * instead of through the full constructor.
         */
        public RegisterNodePayload() {
        }

        /**
         * Stores the given context list by reference, so later changes to that list are seen by
         * execute.
         */
        public RegisterNodePayload(String hostname, int port,
                                   List<String> contexts) {
            this.hostname = hostname;
            this.port = port;
            this.contexts = contexts;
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

        public List<String> getContexts() {
            return contexts;
        }

        public void setContexts(List<String> contexts) {
            this.contexts = contexts;
        }
    }
}
