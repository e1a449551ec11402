/*
 * Handles license installation, bootstrapping of a new cluster and registration with an existing
 * cluster for the local node. Both cluster operations first call shouldInitializeCluster, which
 * reads four injected settings. When the node runs standalone, or is set up for automatic or
 * template-based clustering, they only log and return. Otherwise the work is handed to
 * InitClusterTask or RegisterNodeTask through their schedule calls, so each method returns once
 * the task is scheduled.
 */
package io.obrelia.axonserver.managed;

import io.obrelia.axonserver.admin.application.api.EventProcessorInfo;
import io.obrelia.axonserver.enterprise.init.InitialAdminUserInitializer;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.integration.EndpointFactory;
import io.obrelia.axonserver.licensing.LicenseException;
import io.obrelia.axonserver.licensing.LicenseManager;
import io.obrelia.axonserver.taskscheduler.task.InitClusterTask;
import io.obrelia.axonserver.taskscheduler.task.RegisterNodeTask;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class LocalManagedAxonServerController implements ManagedAxonServerController {

    private static final Logger logger = LoggerFactory.getLogger(LocalManagedAxonServerController.class);
    private final InitClusterTask initClusterTask;
    /**
     * The empty-string defaults on the two cluster properties matter: shouldInitializeCluster
     * treats an empty value as not configured, so leaving a property unset keeps manual cluster
     * setup enabled.
     */
    @Value("${obrelia.axonserver.autocluster.first:}")
    private String autoClusterFirst = "";
    private final InitialAdminUserInitializer adminUserInitializer;
    @Value("${obrelia.axonserver.standalone-dcb:false}")
    private boolean standaloneDcb;
    @Value("${obrelia.axonserver.standalone:false}")
    private boolean standalone;
    private final LicenseManager licenseManager;
    @Value("${obrelia.axonserver.cluster-template.first:}")
    private String clusterTemplateFirst = "";
    private final RegisterNodeTask registerNodeTask;

    public LocalManagedAxonServerController(InitClusterTask initClusterTask,
                                            RegisterNodeTask registerNodeTask,
                                            LicenseManager licenseManager,
                                            InitialAdminUserInitializer adminUserInitializer) {
        this.initClusterTask = initClusterTask;
        this.registerNodeTask = registerNodeTask;
        this.licenseManager = licenseManager;
        this.adminUserInitializer = adminUserInitializer;
    }

    @Override
    public void updateLicense(String licenseKey) {
        // The key is handed over as its UTF-8 bytes, and a null key throws NullPointerException at
        // getBytes.
        licenseManager.createOrUpdate(licenseKey.getBytes(StandardCharsets.UTF_8), false);
    }

    @Override
    public void initializeInitialCluster(String licenseKey, List<String> contextNames, boolean asAdmin) {
        try {
            // The license is stored before the cluster check, so a key is installed even when no
            // cluster gets initialized.
            licenseManager.createOrUpdate(licenseKey.getBytes(StandardCharsets.UTF_8), false);
            if (shouldInitializeCluster()) {
                // The admin user is attempted before the cluster task is scheduled, and the
                // context names are passed on as an array in list order.
                adminUserInitializer.tryInitializeAdminUser();
                initClusterTask.schedule(contextNames.toArray(new String[0]), asAdmin);
            } else {
                logger.info(EventProcessorInfo.decode(""));
            }
        } catch (LicenseException licenseException) {
            // The checked LicenseException becomes an unchecked IllegalStateException that carries
            // only the message, so the original exception is not attached as a cause.
            throw new IllegalStateException(licenseException.getMessage());
        }
    }

    @Override
    public void joinExistingCluster(String clusterMasterName,
                                    int clusterMasterPort,
                                    List<String> contexts,
                                    String role) {
        if (shouldInitializeCluster()) {
            Role joinAs;
            try {
                // Role.valueOf needs the exact constant name, so "primary" in lower case matches
                // nothing and the node joins as PRIMARY. A null role makes valueOf throw
                // NullPointerException, which this catch does not handle.
                joinAs = Role.valueOf(role);
            } catch (IllegalArgumentException illegalArgumentException) {
                joinAs = Role.PRIMARY;
            }

            registerNodeTask.schedule(clusterMasterName, clusterMasterPort, contexts, joinAs);
        } else {
            logger.info(EndpointFactory.decode(""));
        }
    }

    /**
     * True only when all four settings are unset, so any one of standalone, standalone-dcb,
     * autocluster.first or cluster-template.first disables both cluster operations.
     */
    private boolean shouldInitializeCluster() {
        return !standalone
                && !standaloneDcb
                && autoClusterFirst.isEmpty()
                && clusterTemplateFirst.isEmpty();
    }
}
