/*
 * Records a processor load balancing strategy by appending it to the admin replication group's log
 * and waiting for the append, provided the strategy's context is known to the admin context
 * controller.
 */
package io.obrelia.axonserver.enterprise.replication.admin;

import io.obrelia.axonserver.enterprise.context.AdminContextController;
import io.obrelia.axonserver.enterprise.replication.group.RaftGroupServiceFactory;
import io.obrelia.axonserver.grpc.internal.ProcessorLBStrategy;

import org.springframework.stereotype.Component;

/**
 * Handles processor configuration changes.
 *
 */
@Component
public class ProcessorChangesHandler {

    private final RaftGroupServiceFactory raftGroupServiceFactory;
    private final AdminContextController adminContextController;

    /**
     * Updates Load Balancing of a specific processor.
     *
     * @param processorLBStrategy the metadata of the requested strategy
     */
    public void updateProcessorLoadBalancing(ProcessorLBStrategy processorLBStrategy) {
        // An unknown context makes this a silent no-op. Otherwise the serialized strategy is
        // appended with the fully qualified name of the strategy class as the entry type.
        adminContextController.getContext(processorLBStrategy.getContext())
                              .ifPresent(context -> raftGroupServiceFactory.appendToAdminAndWait(
                    ProcessorLBStrategy.class.getName(),
                    processorLBStrategy
                            .toByteArray()));
    }

    public ProcessorChangesHandler(RaftGroupServiceFactory raftGroupServiceFactory,
                                   AdminContextController adminContextController
    ) {
        this.raftGroupServiceFactory = raftGroupServiceFactory;
        this.adminContextController = adminContextController;
    }
}
