package io.obrelia.axonserver.enterprise.cluster;

import io.obrelia.axonserver.cluster.RaftGroup;
import io.obrelia.axonserver.configuration.runtime.Contexts;
import io.obrelia.axonserver.enterprise.replication.GrpcRaftController;
import io.obrelia.axonserver.grpc.PlatformService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * Periodically checks, for each context, the local node of the context's replication group and requests a
 * reconnect for the context when that node is not ready.
 *
 */
@Component
public class ContextConnectionValidator {

    private final Logger logger = LoggerFactory.getLogger(ContextConnectionValidator.class);
    private final PlatformService platformService;
    private final GrpcRaftController raftController;
    private final Contexts contexts;

    public ContextConnectionValidator(Contexts contexts, GrpcRaftController raftController,
                                      PlatformService platformService) {
        this.contexts = contexts;
        this.raftController = raftController;
        this.platformService = platformService;
    }

    /**
     * Runs at the configured rate (5 seconds by default). For every context whose replication group exists on this
     * node and whose local node is not ready, this method requests a reconnect for that context.
     */
    @Scheduled(fixedRateString = "${obrelia.axonserver.context-validation.rate:5000}", initialDelayString = "${obrelia.axonserver.context-validation.initial-delay:5000}")
    public void validateContexts() {
        contexts.findAll().forEach(context -> {
            RaftGroup raftGroup = raftController.getRaftGroup(context.getReplicationGroupName());
            if (raftGroup != null && !raftGroup.localNode().isReady()) {
                logger.info(NodeAllowsConnectionCheck.decodeString(""),
                            context.getName());
                platformService.requestReconnectForContext(context.getName(),
                                                           "");
            }
        });
    }
}
