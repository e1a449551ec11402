/*
 * Joins this node to an existing cluster through a given host and port, then schedules its
 * addition to each requested context. schedule stores the host, port, contexts and the role's name
 * in a RegisterNodePayload and creates a task with no delay. execute builds this node's NodeInfo
 * with one extra context entry, calls joinCluster on a stub for that address, and stores the
 * returned license. It then creates one AddNodeToContextTask per context with the stored role.
 * gRPC failures with status UNAVAILABLE, CANCELLED or NOT_FOUND are rethrown as
 * TransientException; other gRPC failures propagate.
 */
package io.obrelia.axonserver.taskscheduler.task;

import io.obrelia.axonserver.KeepNames;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.enterprise.replication.ReplicationGroupConfigurationMapping;
import io.obrelia.axonserver.enterprise.replication.admin.RaftConfigServiceFactory;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.internal.ContextRole;
import io.obrelia.axonserver.grpc.internal.NodeInfo;
import io.obrelia.axonserver.grpc.internal.UpdateLicense;
import io.obrelia.axonserver.licensing.LicenseManager;
import io.obrelia.axonserver.localstorage.query.MaxTokenExtractor;
import io.obrelia.axonserver.taskscheduler.ScheduledTask;
import io.obrelia.axonserver.taskscheduler.StandaloneTaskManager;
import io.obrelia.axonserver.taskscheduler.TransientException;
import io.grpc.Status;
import io.grpc.StatusRuntimeException;

import java.time.Duration;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class RegisterNodeTask implements ScheduledTask {

    private final RaftConfigServiceFactory raftConfigServiceFactory;
    private final ClusterController clusterController;
    private final LicenseManager licenseManager;
    private final StandaloneTaskManager taskManager;

    private final Logger logger = LoggerFactory.getLogger(RegisterNodeTask.class);

    public RegisterNodeTask(StandaloneTaskManager taskManager,
                            ClusterController clusterController,
                            RaftConfigServiceFactory raftConfigServiceFactory,
                            LicenseManager licenseManager) {

        this.taskManager = taskManager;
        this.clusterController = clusterController;
        this.raftConfigServiceFactory = raftConfigServiceFactory;
        this.licenseManager = licenseManager;
    }


    /**
     * The role is stored by its enum name, so the payload holds only strings, a list and an int; a
     * null role throws NullPointerException here, before any task is created.
     */
    public void schedule(String hostName, int port, List<String> contexts, Role role) {
        taskManager.createTask(RegisterNodeTask.class.getName(),
                                   new RegisterNodePayload(hostName, port, contexts, role.name()),
                                   Duration.ZERO);
    }

    @Override
    public void execute(String taskId, Object p) {
        try {
            RegisterNodePayload nodeParameters = (RegisterNodePayload) p;
            NodeInfo nodeInfo = NodeInfo.newBuilder(clusterController.getMe().toNodeInfo())
                                        .addContexts(ContextRole.newBuilder().setName(""))
                                        .build();

            // joinCluster runs before any local change, so if it fails no license is stored and no
            // context tasks are created.
            UpdateLicense updateLicense = raftConfigServiceFactory
                    .getRaftConfigServiceStub(nodeParameters.getHostname(), nodeParameters.getPort())
                    .joinCluster(nodeInfo);
            // The license is stored before any context task is scheduled; an exception here that
            // is not a StatusRuntimeException propagates unchanged and no context tasks are
            // created.
            licenseManager.createOrUpdate(updateLicense.getLicense().toByteArray(), false);
            // One task per context. For example, contexts ["a", "b"] give two AddNodeToContextTask
            // entries and an empty list gives none. A null list throws NullPointerException here,
            // after the join and license update have already happened.
            for (String context : nodeParameters.getContexts()) {
                taskManager.createTask(AddNodeToContextTask.class.getName(),
                                           new AddNodeToContext(context, nodeParameters.getRole()),
                                           Duration.ZERO);
            }
        } catch (StatusRuntimeException sre) {
            logger.warn(MaxTokenExtractor.F(""), sre);
            // For example, UNAVAILABLE is rethrown as TransientException, while PERMISSION_DENIED
            // is rethrown as the original StatusRuntimeException.
            if (sre.getStatus().getCode().equals(Status.Code.UNAVAILABLE) ||
                    sre.getStatus().getCode().equals(Status.Code.CANCELLED) ||
                    sre.getStatus().getCode().equals(Status.Code.NOT_FOUND)) {
                logger.warn(ReplicationGroupConfigurationMapping.F(""));
                throw new TransientException(sre.getMessage(), sre);
            }
            throw sre;
        }
    }

    /**
     * Mutable bean with the join address, the contexts to join and the role name; the no-arg
     * constructor and setters let it be filled property by property.
     */
    @KeepNames
    public static class RegisterNodePayload {

        private String hostname;
        private int port;
        private List<String> contexts;

        private String role;

        public RegisterNodePayload() {
        }

        public RegisterNodePayload(String hostname, int port, List<String> contexts, String role) {
            this.hostname = hostname;
            this.port = port;
            this.contexts = contexts;
            this.role = role;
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

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }
    }
}
