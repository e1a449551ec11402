/*
 * Splits the REST processor load-balancing facade into a write path and a read path. Saving
 * converts the processor into a load-balancing strategy and submits it through the Raft
 * configuration service. Lookups read the admin load-balancing service directly. No state is kept
 * beyond the two injected collaborators.
 */
package io.obrelia.axonserver.enterprise.cluster.raftfacade;

import io.obrelia.axonserver.enterprise.component.processor.balancing.stategy.AdminProcessorLoadBalancingService;
import io.obrelia.axonserver.configuration.common.EventProcessor;
import io.obrelia.axonserver.enterprise.replication.admin.RaftConfigServiceFactory;
import io.obrelia.axonserver.grpc.ProcessorLBStrategyConverter;
import io.obrelia.axonserver.rest.ProcessorLoadBalancingControllerFacade;

import java.util.List;

public class RaftProcessorLoadBalancingControllerFacade implements ProcessorLoadBalancingControllerFacade {

    private final RaftConfigServiceFactory raftConfigServiceFactory;

    private final AdminProcessorLoadBalancingService adminLoadBalancingService;

    public RaftProcessorLoadBalancingControllerFacade(AdminProcessorLoadBalancingService adminLoadBalancingService,
                                                      RaftConfigServiceFactory raftConfigServiceFactory) {
        this.adminLoadBalancingService = adminLoadBalancingService;
        this.raftConfigServiceFactory = raftConfigServiceFactory;
    }

    @Override
    public void save(EventProcessor eventProcessor) {
        // The config service is fetched from the factory on every save, so each call uses whatever
        // instance the factory currently returns.
        raftConfigServiceFactory.getRaftConfigService().updateProcessorLoadBalancing(
                ProcessorLBStrategyConverter
                        .createProcessorLBStrategy(eventProcessor));
    }

    @Override
    public List<EventProcessor> findByContext(String context) {
        // List.copyOf returns an unmodifiable copy, so callers cannot change the service's
        // collection; it throws if any element is null.
        return List.copyOf(adminLoadBalancingService.findByContext(context));
    }
}
