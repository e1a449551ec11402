/*
 * Joins this node to a cluster at a given host and port as a scheduled task, and schedules no
 * context membership afterwards. schedule stores the host and port in a
 * RegisterTemplateNodePayload and creates a task with no delay. execute builds this node's
 * NodeInfo with one extra named context entry, calls joinCluster through a stub for that address,
 * and stores the returned license. gRPC status UNAVAILABLE, CANCELLED or NOT_FOUND becomes a
 * TransientException; any other status is rethrown as the original exception.
 */
package io.obrelia.axonserver.taskscheduler.task;

import io.obrelia.axonserver.KeepNames;
import io.obrelia.axonserver.admin.application.api.EventProcessorInfo;
import io.obrelia.axonserver.config.ClusterTemplate;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.enterprise.replication.admin.RaftConfigServiceFactory;
import io.obrelia.axonserver.grpc.internal.ContextRole;
import io.obrelia.axonserver.grpc.internal.NodeInfo;
import io.obrelia.axonserver.grpc.internal.UpdateLicense;
import io.obrelia.axonserver.licensing.LicenseManager;
import io.obrelia.axonserver.taskscheduler.ScheduledTask;
import io.obrelia.axonserver.taskscheduler.StandaloneTaskManager;
import io.obrelia.axonserver.taskscheduler.TransientException;
import io.grpc.Status;
import io.grpc.StatusRuntimeException;

import java.time.Duration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RegisterTemplateNodeTask implements ScheduledTask {

    private final ClusterController clusterController;
    private final StandaloneTaskManager taskManager;
    private final LicenseManager licenseManager;
    private final Logger logger = LoggerFactory.getLogger(RegisterTemplateNodeTask.class);
    private final RaftConfigServiceFactory raftConfigServiceFactory;


    public RegisterTemplateNodeTask(StandaloneTaskManager taskManager,
                                    ClusterController clusterController,
                                    RaftConfigServiceFactory raftConfigServiceFactory,
                                    LicenseManager licenseManager) {
        this.taskManager = taskManager;
        this.clusterController = clusterController;
        this.raftConfigServiceFactory = raftConfigServiceFactory;
        this.licenseManager = licenseManager;
    }

    @Autowired
    public void setClusterTemplate(ClusterTemplate clusterTemplate) {
    }

    /**
     * Only the address is stored; the context added to NodeInfo is fixed in execute, not taken
     * from the caller.
     */
    public void schedule(String hostName, int port) {
        taskManager.createTask(RegisterTemplateNodeTask.class.getName(),
                                   new RegisterTemplateNodePayload(hostName, port),
                                   Duration.ZERO);
    }

    @Override
    public void execute(String taskId, Object p) {
        try {
            // A payload of any other type throws ClassCastException, which the catch below does
            // not handle.
            RegisterTemplateNodePayload nodeParameters = (RegisterTemplateNodePayload) p;
            NodeInfo nodeInfo = NodeInfo.newBuilder(clusterController.getMe().toNodeInfo())
                                        .addContexts(ContextRole.newBuilder().setName("_none"))
                                        .build();

            // The join comes first, so if it fails the local license is left unchanged.
            UpdateLicense updateLicense = raftConfigServiceFactory
                    .getRaftConfigServiceStub(nodeParameters.getHostname(), nodeParameters.getPort())
                    .joinCluster(nodeInfo);
            // The license bytes returned by the join are stored locally; an exception from this
            // call propagates unchanged.
            licenseManager.createOrUpdate(updateLicense.getLicense().toByteArray(), false);
        } catch (StatusRuntimeException sre) {
            logger.debug(EventProcessorInfo.F(""), sre);
            // Example: a CANCELLED call is rethrown as TransientException with the original as
            // cause, while INVALID_ARGUMENT is rethrown unchanged.
            if (sre.getStatus().getCode().equals(Status.Code.UNAVAILABLE) ||
                    sre.getStatus().getCode().equals(Status.Code.CANCELLED) ||
                    sre.getStatus().getCode().equals(Status.Code.NOT_FOUND)) {
                throw new TransientException(sre.getMessage(), sre);
            }
            throw sre;
        }
    }

    /**
     * Mutable bean holding only the join address; the no-arg constructor and setters let it be
     * filled property by property.
     */
    @KeepNames
    public static class RegisterTemplateNodePayload {

        private String hostname;
        private int port;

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
