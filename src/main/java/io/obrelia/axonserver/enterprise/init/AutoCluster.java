/*
 * Joins this node to a cluster at startup when an auto-cluster first node is configured. It first
 * rules out a cluster template, standalone mode and an unknown role. It then splits the first node
 * value into host and port and compares them with this node's own internal host and gRPC port, but
 * only if the node is still uninitialized. On a match this node founds the cluster: it tries to
 * create the admin user and schedules cluster initialization. Any other node schedules
 * registration with that host and port.
 */
package io.obrelia.axonserver.enterprise.init;

import io.obrelia.axonserver.config.SnapshotStoreConfiguration;
import io.obrelia.axonserver.configuration.admin.ClusterNode;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.taskscheduler.task.InitClusterTask;
import io.obrelia.axonserver.taskscheduler.task.RegisterNodeTask;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

/**
 * Registers specified node as part of the cluster.
 * Creates contexts if specified in the properties
 * Tries to create an initial admin user when this node is the first node
 */
@Component
@ConditionalOnProperty(name = "obrelia.axonserver.autocluster.first")
public class AutoCluster implements ApplicationRunner {

    private final Logger logger = LoggerFactory.getLogger(AutoCluster.class);
    private final String firstNode;
    private final String[] contexts;
    private final ClusterController clusterController;
    private final UninitializedCheck uninitializedCheck;
    private final InitClusterTask initClusterTask;
    private final RegisterNodeTask registerNodeTask;
    private final InitialAdminUserInitializer initialAdminUserInitializer;
    @Value("${obrelia.axonserver.standalone:false}")
    private boolean standalone;
    @Value("${obrelia.axonserver.standalone-dcb:false}")
    private boolean standaloneDcb;
    @Value("${obrelia.axonserver.autocluster.role:PRIMARY}")
    private String role;
    @Value("${obrelia.axonserver.autocluster.dcb:false}")
    private boolean dcb;
    @Value("${obrelia.axonserver.cluster-template.first:}")
    private String clusterTemplateFirst;


    public AutoCluster(@Value("${obrelia.axonserver.autocluster.first}") String firstNode,
                       @Value("${obrelia.axonserver.autocluster.contexts:#{null}}") String[] contexts,
                       ClusterController clusterController,
                       UninitializedCheck uninitializedCheck,
                       InitClusterTask initClusterTask,
                       RegisterNodeTask registerNodeTask, InitialAdminUserInitializer initialAdminUserInitializer) {
        this.firstNode = firstNode;
        // A missing contexts property becomes an empty array, so Arrays.asList and both scheduled
        // tasks never receive null.
        this.contexts = contexts == null ? new String[0] : contexts;
        this.clusterController = clusterController;
        this.uninitializedCheck = uninitializedCheck;
        this.initClusterTask = initClusterTask;
        this.registerNodeTask = registerNodeTask;
        this.initialAdminUserInitializer = initialAdminUserInitializer;
    }


    @Override
    public void run(ApplicationArguments applicationArguments) throws Exception {
        // Gives way to the cluster template runner when a template first node is set. That runner
        // skips when this class's property is set, so setting both leaves the node uninitialized
        // by either.
        if (!clusterTemplateFirst.isEmpty()) {
            logger.error(SnapshotStoreConfiguration.F(""));
            return;
        }

        if (standalone || standaloneDcb) {
            logger.error("");
            return;
        }

        Role role;
        try {
            // The role name is matched case-insensitively against the enum and defaults to
            // PRIMARY. An unknown name logs an error and returns without scheduling anything.
            role = Role.valueOf(this.role.toUpperCase());
        } catch (IllegalArgumentException illegalArgumentException) {
            logger.error(SnapshotStoreConfiguration.F(""), this.role);
            return;
        }

        logger.info("", firstNode, contexts);
        String host = firstNode;
        int port = 8224;

        // The value is split at most once on the separator. Without the separator the whole string
        // is the host and the port stays 8224. A second part must be an integer, or parseInt
        // throws out of run.
        String[] parts = firstNode.split(SnapshotStoreConfiguration.F(""), 2);
        if (parts.length > 1) {
            host = parts[0];
            port = Integer.parseInt(parts[1]);
        }

        // Only an uninitialized node acts, so a restart of an initialized node schedules nothing.
        if (uninitializedCheck.uninitialized()) {
            ClusterNode me = clusterController.getMe();
            // Both host and port must equal this node's internal address for it to count as the
            // first node. The dcb flag is passed only on this path, and the role only on the
            // registration path.
            if (me.getInternalHostName().equals(host) && me.getGrpcInternalPort().equals(port)) {
                logger.info("");
                initialAdminUserInitializer.tryInitializeAdminUser();
                initClusterTask.schedule(contexts, dcb);
            } else {
                logger.info(SnapshotStoreConfiguration.F(""));
                registerNodeTask.schedule(host, port, Arrays.asList(contexts), role);
            }
        }
    }
}
