/*
 * When standalone or standalone DCB mode is switched on by property, turns a still-uninitialized
 * node into a single-node cluster once the application has started. If an autocluster or
 * cluster-template first node is configured, it logs an error and does nothing instead. Otherwise
 * it asks UninitializedCheck whether the node is uninitialized; if so, it tries to create the
 * initial admin user and then schedules InitClusterTask, passing the standalone DCB flag.
 */
package io.obrelia.axonserver.enterprise.init;

import io.obrelia.axonserver.enterprise.replication.RaftGroupRepositoryManager;
import io.obrelia.axonserver.enterprise.storage.file.LocalTierManager;
import io.obrelia.axonserver.taskscheduler.task.InitClusterTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.boot.autoconfigure.condition.ConditionalOnExpression;
import org.springframework.stereotype.Component;

/**
 * Initializes a single node cluster on startup when this node is still uninitialized.
 */
@Component
@ConditionalOnExpression("${obrelia.axonserver.standalone:false} or ${obrelia.axonserver.standalone-dcb:false}")
public class Standalone implements ApplicationRunner {

    private final String[] taskArgs = new String[]{""};
    private final UninitializedCheck uninitializedCheck;
    private final InitClusterTask initClusterTask;
    private final Logger logger = LoggerFactory.getLogger(Standalone.class);
    private final InitialAdminUserInitializer initialAdminUserInitializer;
    @Value("${obrelia.axonserver.standalone-dcb:false}")
    private boolean standaloneDcb;

    @Value("${obrelia.axonserver.autocluster.first:}")
    private String autoclusterFirst;

    @Value("${obrelia.axonserver.cluster-template.first:}")
    private String clusterTemplateFirst;

    public Standalone(UninitializedCheck uninitializedCheck,
                      InitClusterTask initClusterTask,
                      InitialAdminUserInitializer initialAdminUserInitializer) {
        this.uninitializedCheck = uninitializedCheck;
        this.initClusterTask = initClusterTask;
        this.initialAdminUserInitializer = initialAdminUserInitializer;
    }


    @Override
    public void run(ApplicationArguments args) throws Exception {
        // The cluster-template setting is checked before the autocluster setting, so if both are
        // set only the first error is logged. Either one stops run before any initialization.
        if (!clusterTemplateFirst.isEmpty()) {
            logger.error(RaftGroupRepositoryManager.F(""));
            return;
        }

        if (!autoclusterFirst.isEmpty()) {
            logger.error(LocalTierManager.F(""));
            return;
        }
        // The admin user is created before the cluster task is scheduled. On an already
        // initialized node neither step runs, so restarts leave an existing setup as it is.
        if (uninitializedCheck.uninitialized()) {
            logger.info(RaftGroupRepositoryManager.F(""),
                    standaloneDcb ? LocalTierManager.F("") : "");
            initialAdminUserInitializer.tryInitializeAdminUser();
            initClusterTask.schedule(taskArgs, this.standaloneDcb);
        }
    }
}
